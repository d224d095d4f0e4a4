/*
 * Wraps the action_bar_spiner_item layout, a LinearLayout root holding one required TextView.
 * inflate builds the tree and passes it to bind, which finds that TextView by ID and throws a
 * NullPointerException naming the resource if it is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ActionBarSpinerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abSpinnerTextView;

  private ActionBarSpinerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView abSpinnerTextView) {
    this.rootView = rootView;
    this.abSpinnerTextView = abSpinnerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarSpinerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarSpinerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the parent, if any, only supplies layout params, and
    // the manual addView below needs it non-null.
    View root = inflater.inflate(R.layout.action_bar_spiner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarSpinerItemBinding bind(@NonNull View rootView) {
    int id = R.id.abSpinnerTextView;
    TextView abSpinnerTextView = ViewBindings.findChildViewById(rootView, id);
    if (abSpinnerTextView == null) {
      // getResourceName gives the package:type/name form of the ID for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new ActionBarSpinerItemBinding((LinearLayout) rootView, abSpinnerTextView);
  }
}
