/*
 * Places the message navigation toolbar into a given parent and keeps typed references to its up
 * and down buttons, its container and a count label. inflate adds the layout to parent and binds
 * parent itself, so getRoot returns the caller's container. bind looks up the four IDs in a fixed
 * order and throws naming the first missing one.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatBottomToolbarMsgNavBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnChatMsgDown;

  @NonNull
  public final ImageButton btnChatMsgUp;

  @NonNull
  public final RelativeLayout chatBottomSearchView;

  @NonNull
  public final TextView tvChatMsgCounts;

  private ChatBottomToolbarMsgNavBinding(@NonNull View rootView,
      @NonNull ImageButton btnChatMsgDown, @NonNull ImageButton btnChatMsgUp,
      @NonNull RelativeLayout chatBottomSearchView, @NonNull TextView tvChatMsgCounts) {
    this.rootView = rootView;
    this.btnChatMsgDown = btnChatMsgDown;
    this.btnChatMsgUp = btnChatMsgUp;
    this.chatBottomSearchView = chatBottomSearchView;
    this.tvChatMsgCounts = tvChatMsgCounts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBottomToolbarMsgNavBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with a named message, since the annotation is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root the two-argument inflate adds the views to parent, so nothing else has
    // to attach them.
    inflater.inflate(R.layout.chat_bottom_toolbar_msg_nav, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatBottomToolbarMsgNavBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup; on a break the throw below reads it to name the view that is
    // absent.
    int id;
    missingId: {
      id = R.id.btn_chat_msg_down;
      ImageButton btnChatMsgDown = ViewBindings.findChildViewById(rootView, id);
      if (btnChatMsgDown == null) {
        break missingId;
      }

      id = R.id.btn_chat_msg_up;
      ImageButton btnChatMsgUp = ViewBindings.findChildViewById(rootView, id);
      if (btnChatMsgUp == null) {
        break missingId;
      }

      id = R.id.chat_bottom_search_view;
      RelativeLayout chatBottomSearchView = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomSearchView == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_counts;
      TextView tvChatMsgCounts = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMsgCounts == null) {
        break missingId;
      }

      // Built only after all four views were found, so every field is non-null.
      return new ChatBottomToolbarMsgNavBinding(rootView, btnChatMsgDown, btnChatMsgUp,
          chatBottomSearchView, tvChatMsgCounts);
    }
    // For example, a missing count label produces a message ending in id/tv_chat_msg_counts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
