/*
 * Binds the toolbar spinner item layout, a LinearLayout root holding a drop-down arrow ImageView
 * and a TextView for the item text. inflate builds the tree and passes it to bind, which requires
 * both children by id and throws if either is missing. A returned binding therefore has both
 * fields non-null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class SpinnerItemOnToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDropDownArrow;

  @NonNull
  public final TextView tvSpinnerItemText;

  private SpinnerItemOnToolbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDropDownArrow, @NonNull TextView tvSpinnerItemText) {
    this.rootView = rootView;
    this.ivDropDownArrow = ivDropDownArrow;
    this.tvSpinnerItemText = tvSpinnerItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemOnToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemOnToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only by the addView below, so a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.spinner_item_on_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemOnToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // iv_drop_down_arrow is checked before tv_spinner_item_text. If the arrow exists but the text
    // view does not, the break leaves id at R.id.tv_spinner_item_text and the message names it.
    missingId: {
      id = R.id.iv_drop_down_arrow;
      ImageView ivDropDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDownArrow == null) {
        break missingId;
      }

      id = R.id.tv_spinner_item_text;
      TextView tvSpinnerItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerItemText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new SpinnerItemOnToolbarLayoutBinding((LinearLayout) rootView, ivDropDownArrow,
          tvSpinnerItemText);
    }
    // id still holds the failed lookup's id, which is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
