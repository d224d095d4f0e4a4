/*
 * Binds chat_page, a RelativeLayout holding a new_messages text view and a ptfl_chat_page
 * RecyclerView. inflate creates the tree and passes its root to bind. bind exposes the root twice,
 * through getRoot and as container, and looks up the two children by id. It throws with the
 * missing view's resource name if either is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView newMessages;

  @NonNull
  public final RecyclerView ptflChatPage;

  private ChatPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView newMessages, @NonNull RecyclerView ptflChatPage) {
    this.rootView = rootView;
    this.container = container;
    this.newMessages = newMessages;
    this.ptflChatPage = ptflChatPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the inflater returns the page root for bind. The optional addView
    // after it needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // container is the root itself, cast rather than found by id, so it needs no null check and
      // can never be why bind fails. A root that is not a RelativeLayout throws ClassCastException
      // here.
      final RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.new_messages;
      TextView newMessages = ViewBindings.findChildViewById(rootView, id);
      if (newMessages == null) {
        break missingId;
      }

      // This lookup is reached only after new_messages was found, so if both are missing, only
      // new_messages is named.
      id = R.id.ptfl_chat_page;
      RecyclerView ptflChatPage = ViewBindings.findChildViewById(rootView, id);
      if (ptflChatPage == null) {
        break missingId;
      }

      return new ChatPageBinding((RelativeLayout) rootView, container, newMessages, ptflChatPage);
    }
    // id holds whichever lookup failed, reported by full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
