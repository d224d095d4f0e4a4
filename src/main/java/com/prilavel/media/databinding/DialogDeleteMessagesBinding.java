/*
 * Binds the dialog_delete_messages layout's views, including a checkbox row and two
 * MaterialButtons, to typed final fields. Each inflate overload creates the tree and delegates to
 * bind. bind looks up seven children in a fixed order and reuses the root as deleteMessagesRoot.
 * It either returns a complete binding or throws naming the first absent view. Callers keep the
 * instance for the dialog's lifetime and reach the root through getRoot.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DialogDeleteMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxRoot;

  /**
   * Refers to the root view itself, not a child: bind assigns the cast root here, so it is
   * identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout deleteMessagesRoot;

  /**
   * Typed as MaterialButton, unlike the TextView buttons in the other delete dialogs, so the
   * layout must declare a MaterialButton or subclass under this ID.
   */
  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckBoxText;

  private DialogDeleteMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxRoot,
      @NonNull ConstraintLayout deleteMessagesRoot, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull TextView text, @NonNull TextView title,
      @NonNull TextView tvCheckBoxText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params and never attaches. The explicit
    // addView below attaches when asked, so bind runs on the same detached-or-attached root in
    // both cases.
    View root = inflater.inflate(R.layout.dialog_delete_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. Because id is reassigned before each
    // lookup, the exit path below sees exactly the ID that failed. For example, a layout lacking
    // checkbox_root but having checkbox breaks out with id set to R.id.checkbox_root.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view passed in. A root that is not a
      // ConstraintLayout fails here with ClassCastException, after checkbox and checkboxRoot were
      // already found.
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

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      return new DialogDeleteMessagesBinding((ConstraintLayout) rootView, checkbox, checkboxRoot,
          deleteMessagesRoot, negativeButton, positiveButton, text, title, tvCheckBoxText);
    }
    // Reached only through a break. The resource name of the failed ID goes into the message of a
    // NullPointerException, which is the only failure signal callers get for a layout mismatch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
