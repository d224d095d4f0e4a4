/*
 * Binds the change_vad_dialog layout into typed references: a RelativeLayout root, two
 * RelativeLayout children named as cancel and positive buttons, and two TextViews. Both inflate
 * overloads delegate to bind, which looks up the four children by id in order. It throws
 * NullPointerException naming the first missing one, so a returned instance has no null fields.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChangeVadDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is declared as RelativeLayout, not Button, so click handling goes on the container.
   * Changing its tag type in the layout breaks the cast in bind.
   */
  @NonNull
  public final RelativeLayout cancelButton;

  @NonNull
  public final RelativeLayout positiveButton;

  @NonNull
  public final TextView positiveButtonTxt;

  @NonNull
  public final TextView title;

  private ChangeVadDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelButton, @NonNull RelativeLayout positiveButton,
      @NonNull TextView positiveButtonTxt, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.positiveButton = positiveButton;
    this.positiveButtonTxt = positiveButtonTxt;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeVadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeVadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the inflated layout rather than parent,
    // and bind receives that layout as its root.
    View root = inflater.inflate(R.layout.change_vad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeVadDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is cancel_button, positive_button, positive_button_txt, title. If both
    // positive_button and title are missing, only positive_button is reported.
    missingId: {
      id = R.id.cancel_button;
      RelativeLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      RelativeLayout positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positive_button_txt;
      TextView positiveButtonTxt = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here
      // after all lookups have succeeded.
      return new ChangeVadDialogBinding((RelativeLayout) rootView, cancelButton, positiveButton,
          positiveButtonTxt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
