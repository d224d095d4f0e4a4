/*
 * Places the read-only bottom toolbar into a given parent and keeps typed references to its
 * container and text view. inflate adds the layout into parent and binds parent itself, and bind
 * throws with the resource name of the first of its two IDs that cannot be found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatBottomToolbarReadOnlyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout chatBottomReadOnlyView;

  @NonNull
  public final TextView etChatReadOnlyView;

  private ChatBottomToolbarReadOnlyBinding(@NonNull View rootView,
      @NonNull RelativeLayout chatBottomReadOnlyView, @NonNull TextView etChatReadOnlyView) {
    this.rootView = rootView;
    this.chatBottomReadOnlyView = chatBottomReadOnlyView;
    this.etChatReadOnlyView = etChatReadOnlyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBottomToolbarReadOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a named message, because @NonNull does not reject a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.chat_bottom_toolbar_read_only, parent);
    // parent becomes the binding's root, so getRoot returns the caller's container and not a view
    // from this layout.
    return bind(parent);
  }

  @NonNull
  public static ChatBottomToolbarReadOnlyBinding bind(@NonNull View rootView) {
    // Set before each of the two lookups, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.chat_bottom_read_only_view;
      RelativeLayout chatBottomReadOnlyView = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomReadOnlyView == null) {
        break missingId;
      }

      id = R.id.et_chat_read_only_view;
      TextView etChatReadOnlyView = ViewBindings.findChildViewById(rootView, id);
      if (etChatReadOnlyView == null) {
        break missingId;
      }

      return new ChatBottomToolbarReadOnlyBinding(rootView, chatBottomReadOnlyView,
          etChatReadOnlyView);
    }
    // Turns the numeric ID into a readable name, e.g. package:id/chat_bottom_read_only_view, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
