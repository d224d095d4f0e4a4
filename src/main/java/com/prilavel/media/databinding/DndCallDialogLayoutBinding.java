/*
 * Gives typed access to the views of the dnd_call_dialog_layout layout, a RelativeLayout root with
 * two MaterialButtons and two TextViews. Both inflate overloads end in bind, which looks up each
 * view and builds the instance only when all are found, and throws otherwise. The container field
 * is the root itself, so container and getRoot return the same view.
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

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DndCallDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnChat;

  /**
   * This view is not looked up by id; bind assigns the cast root here.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DndCallDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnChat,
      @NonNull RelativeLayout container, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.container = container;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DndCallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndCallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below through addView when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dnd_call_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndCallDialogLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnCall;
      MaterialButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      MaterialButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      // Unlike the other views, this is the root itself, cast after btnCall and btnChat are found.
      // So a root that is not a RelativeLayout but lacks btnCall still reports the missing id
      // first.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DndCallDialogLayoutBinding((RelativeLayout) rootView, btnCall, btnChat, container,
          message, title);
    }
    // Turns the numeric id left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
