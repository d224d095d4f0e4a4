/*
 * Gives typed access to R.layout.contact_conference_candidates_opener, a FrameLayout root with a
 * required LinearLayout, ImageView and TextView. The icon and text use the same IDs as in
 * ContactChatOpenerBinding, but the LinearLayout is found under btn_add_members. inflate builds
 * the view tree and passes it to bind. bind resolves the three children in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ContactConferenceCandidatesOpenerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAddMembers;

  @NonNull
  public final ImageView btnChatOpenerIcon;

  @NonNull
  public final TextView btnChatOpenerText;

  private ContactConferenceCandidatesOpenerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnAddMembers, @NonNull ImageView btnChatOpenerIcon,
      @NonNull TextView btnChatOpenerText) {
    this.rootView = rootView;
    this.btnAddMembers = btnAddMembers;
    this.btnChatOpenerIcon = btnChatOpenerIcon;
    this.btnChatOpenerText = btnChatOpenerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactConferenceCandidatesOpenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactConferenceCandidatesOpenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below via addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_conference_candidates_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactConferenceCandidatesOpenerBinding bind(@NonNull View rootView) {
    // The lookup order is btn_add_members, then icon, then text. id is updated before each lookup,
    // so the exception below reports exactly the one that came back null.
    int id = R.id.btn_add_members;
    missingId: {
      LinearLayout btnAddMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMembers == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_icon;
      ImageView btnChatOpenerIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerIcon == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_text;
      TextView btnChatOpenerText = ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerText == null) {
        break missingId;
      }

      // This throws ClassCastException if the layout root is not a FrameLayout.
      return new ContactConferenceCandidatesOpenerBinding((FrameLayout) rootView, btnAddMembers,
          btnChatOpenerIcon, btnChatOpenerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
