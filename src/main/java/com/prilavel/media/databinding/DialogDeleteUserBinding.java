/*
 * Wraps the dialog_delete_user layout, whose root is a LinearLayout, together with a button
 * container and four text views. Both inflate overloads produce the tree and hand it to bind. bind
 * validates every required child, reuses the root as deleteUserRoot and builds the binding. If any
 * child is absent, bind throws with that child's resource name rather than leaving a field null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogDeleteUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttonsContainer;

  /**
   * Holds the same LinearLayout as rootView; bind fills it with the cast root because the layout's
   * top-level view carries this ID.
   */
  @NonNull
  public final LinearLayout deleteUserRoot;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDeleteUserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttonsContainer, @NonNull LinearLayout deleteUserRoot,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.deleteUserRoot = deleteUserRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params computed from parent yet stays
    // free. The following addView performs the attachment when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_delete_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // buttonsContainer is resolved before the root cast, then negativeButton, positiveButton, text
    // and title. Each failed lookup exits with id set to that child, so only the first missing one
    // is reported even if several are absent.
    missingId: {
      id = R.id.buttonsContainer;
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout; this check happens
      // only after buttonsContainer was found.
      LinearLayout deleteUserRoot = (LinearLayout) rootView;

      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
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

      return new DialogDeleteUserBinding((LinearLayout) rootView, buttonsContainer, deleteUserRoot,
          negativeButton, positiveButton, text, title);
    }
    // The message names the missing view by full resource name. Resources.NotFoundException would
    // replace this exception only if the ID were not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
