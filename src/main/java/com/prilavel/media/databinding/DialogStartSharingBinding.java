/*
 * Gives typed access to the views of the dialog_start_sharing layout, whose ConstraintLayout root
 * holds two MaterialButtons and two TextViews. inflate builds the view tree and hands its root to
 * bind, and bind can also be called on a root inflated elsewhere. bind checks every required view
 * before it calls the private constructor, so no field of a built instance is null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DialogStartSharingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView, because bind casts the root into this field instead of
   * looking it up by id.
   */
  @NonNull
  public final ConstraintLayout deleteMessagesRoot;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogStartSharingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteMessagesRoot, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params for
    // parent without adding it. addView below attaches the root only on request, and in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.dialog_start_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartSharingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type fails with ClassCastException
      // before the missing-view error can be reached.
      ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;

      id = R.id.negativeButton;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogStartSharingBinding((ConstraintLayout) rootView, deleteMessagesRoot,
          negativeButton, positiveButton, text, title);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if positiveButton is absent, the search stops there and text and title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
