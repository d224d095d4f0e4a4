/*
 * Binds chat_tag_user_item, a ConstraintLayout row with an AvatarView and a display-name TextView.
 * inflate builds the row from the resource, attaches it only on request, and hands it to bind.
 * bind takes the root itself as chatTagUserItemLayout, then finds the avatar and then the name by
 * id. The binding is returned only when both exist; otherwise a NullPointerException names the
 * first missing view.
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
import com.vc.gui.views.AvatarView;

public final class ChatTagUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatTagUserItemLayout;

  @NonNull
  public final AvatarView chatTagUserItemUserAvatar;

  @NonNull
  public final TextView chatTagUserItemUserDisplayName;

  private ChatTagUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatTagUserItemLayout,
      @NonNull AvatarView chatTagUserItemUserAvatar,
      @NonNull TextView chatTagUserItemUserDisplayName) {
    this.rootView = rootView;
    this.chatTagUserItemLayout = chatTagUserItemLayout;
    this.chatTagUserItemUserAvatar = chatTagUserItemUserAvatar;
    this.chatTagUserItemUserDisplayName = chatTagUserItemUserDisplayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTagUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTagUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so the returned view is the row and not parent. A
    // caller passing attachToParent true must also pass a non-null parent for addView.
    View root = inflater.inflate(R.layout.chat_tag_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTagUserItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // The row root is both the binding's root and chatTagUserItemLayout, one object under two
      // names. It is cast rather than looked up, so it needs no null check, and a root of another
      // type throws ClassCastException.
      final ConstraintLayout chatTagUserItemLayout = (ConstraintLayout) rootView;

      id = R.id.chat_tag_user_item_user_avatar;
      AvatarView chatTagUserItemUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatTagUserItemUserAvatar == null) {
        break missingId;
      }

      // This lookup is checked only once the avatar was found. If both views are missing, id still
      // holds the avatar's id and only the avatar is named.
      id = R.id.chat_tag_user_item_user_display_name;
      TextView chatTagUserItemUserDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (chatTagUserItemUserDisplayName == null) {
        break missingId;
      }

      return new ChatTagUserItemBinding((ConstraintLayout) rootView, chatTagUserItemLayout,
          chatTagUserItemUserAvatar, chatTagUserItemUserDisplayName);
    }
    // The resource name of the stopped-on id becomes the message, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
