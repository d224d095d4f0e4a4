/*
 * Binds the waiting-room close dialog layout to typed view references. inflate produces the root
 * and passes it to bind, which resolves seven child views in a fixed order and builds the binding.
 * The dialog exposes a title, a text, positive and negative buttons, and a radio group with two
 * choices. bind throws on the first missing ID rather than returning a partial binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class WaitingRoomCloseDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view object as the root, exposed under its own name for callers that address the
   * dialog's container.
   */
  @NonNull
  public final ConstraintLayout deleteMessagesRoot;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final RadioButton radioDisconnectAll;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioInviteAll;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private WaitingRoomCloseDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteMessagesRoot, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull RadioButton radioDisconnectAll,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioInviteAll, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.radioDisconnectAll = radioDisconnectAll;
    this.radioGroup = radioGroup;
    this.radioInviteAll = radioInviteAll;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingRoomCloseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingRoomCloseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so its layout params apply, but never attaches there, so the
    // returned view is the dialog root; when attachToParent is true the parent must be non-null
    // and receives the view afterwards.
    View root = inflater.inflate(R.layout.waiting_room_close_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingRoomCloseDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failing ID for the
    // message below. Lookups stop at the first miss: if both radio buttons were missing, only
    // radio_disconnect_all would be reported.
    missingId: {
      // The root itself serves as deleteMessagesRoot, so this needs no lookup and cannot miss; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;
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

      id = R.id.radio_disconnect_all;
      RadioButton radioDisconnectAll = ViewBindings.findChildViewById(rootView, id);
      if (radioDisconnectAll == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_invite_all;
      RadioButton radioInviteAll = ViewBindings.findChildViewById(rootView, id);
      if (radioInviteAll == null) {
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

      return new WaitingRoomCloseDialogBinding((ConstraintLayout) rootView, deleteMessagesRoot,
          negativeButton, positiveButton, radioDisconnectAll, radioGroup, radioInviteAll, text,
          title);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception text shows
    // which layout entry was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
