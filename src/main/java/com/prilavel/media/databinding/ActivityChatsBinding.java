/*
 * Binds the activity_chats layout's RelativeLayout root and its required children btnAddChat,
 * emptyHistory and lvChatContacts to final, non-null fields. It follows the same path as the
 * call-screen binding: inflate creates the root without attaching through the inflater and
 * optionally adds it to the parent. bind then looks up each id and throws a NullPointerException
 * naming the first one absent.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.media.R;

public final class ActivityChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnAddChat;

  @NonNull
  public final TextView emptyHistory;

  @NonNull
  public final RecyclerView lvChatContacts;

  private ActivityChatsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnAddChat, @NonNull TextView emptyHistory,
      @NonNull RecyclerView lvChatContacts) {
    this.rootView = rootView;
    this.btnAddChat = btnAddChat;
    this.emptyHistory = emptyHistory;
    this.lvChatContacts = lvChatContacts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a true attachToParent with
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatsBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    // The lookup order btn_add_chat, empty_history, lv_chat_contacts decides which id is reported
    // when more than one is absent.
    missingId: {
      id = R.id.btn_add_chat;
      FloatingActionButton btnAddChat = ViewBindings.findChildViewById(rootView, id);
      if (btnAddChat == null) {
        break missingId;
      }

      id = R.id.empty_history;
      TextView emptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }

      id = R.id.lv_chat_contacts;
      RecyclerView lvChatContacts = ViewBindings.findChildViewById(rootView, id);
      if (lvChatContacts == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new ActivityChatsBinding((RelativeLayout) rootView, btnAddChat, emptyHistory,
          lvChatContacts);
    }
    // id still holds the failed lookup's id here, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
