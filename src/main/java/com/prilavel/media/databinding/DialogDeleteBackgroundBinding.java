/*
 * Gives typed access to the views of the dialog_delete_background layout, so dialog code can use
 * them without its own lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child, checks that none is absent and wraps them all in one
 * immutable instance. A tree inflated elsewhere can be passed to bind directly. A missing child
 * makes bind throw instead of returning a partial binding.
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

import com.prilavel.media.R;

public final class DialogDeleteBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field, so the layout's outer
   * ConstraintLayout is reachable by its ID name as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout deleteBgRoot;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDeleteBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteBgRoot, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteBgRoot = deleteBgRoot;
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
  public static DialogDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root with parent's
    // layout params without adding it. Attachment, when requested, happens in the addView below,
    // so bind always receives the detached root.
    View root = inflater.inflate(R.layout.dialog_delete_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBackgroundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID looked up, so leaving this block early reports the first child
    // that is missing, checked in the order negativeButton, positiveButton, text, title. For
    // example, if negativeButton is found and positiveButton is not, id is R.id.positiveButton
    // when the block exits.
    missingId: {
      // The cast throws ClassCastException when the supplied root is not a ConstraintLayout; no
      // child lookup is needed for it.
      ConstraintLayout deleteBgRoot = (ConstraintLayout) rootView;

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

      return new DialogDeleteBackgroundBinding((ConstraintLayout) rootView, deleteBgRoot,
          negativeButton, positiveButton, text, title);
    }
    // Turns the numeric ID into its full resource name so the exception message identifies the
    // view; getResourceName throws Resources.NotFoundException if the ID itself is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
