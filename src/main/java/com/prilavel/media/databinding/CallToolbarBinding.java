/*
 * Binds the call_toolbar layout into typed view references. Both inflate overloads inflate it
 * detached, optionally add it to a parent, and hand the root to bind. bind finds eleven child
 * views by id in a fixed order and stops at the first absent one, throwing with that id's resource
 * name; otherwise it builds an instance whose every field is non-null. The ConstraintLayout root
 * is stored twice, as the private root returned by getRoot and as the public topToolbarMainLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class CallToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView backToLayoutBtn;

  @NonNull
  public final TextView badgeMsgCount;

  @NonNull
  public final TextView badgeRequests;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final TextView conferenceName;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView membersIcon;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView timer;

  /**
   * This is the root itself, not a separate child, and it is never looked up by id, so binding
   * succeeds even if the layout has no child with this name.
   */
  @NonNull
  public final ConstraintLayout topToolbarMainLayout;

  private CallToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView backToLayoutBtn, @NonNull TextView badgeMsgCount,
      @NonNull TextView badgeRequests, @NonNull ImageView chatButton,
      @NonNull TextView conferenceName, @NonNull ImageView ivInfo, @NonNull ImageView membersIcon,
      @NonNull ImageView recordIcon, @NonNull TextView recordText, @NonNull TextView timer,
      @NonNull ConstraintLayout topToolbarMainLayout) {
    this.rootView = rootView;
    this.back = back;
    this.backToLayoutBtn = backToLayoutBtn;
    this.badgeMsgCount = badgeMsgCount;
    this.badgeRequests = badgeRequests;
    this.chatButton = chatButton;
    this.conferenceName = conferenceName;
    this.ivInfo = ivInfo;
    this.membersIcon = membersIcon;
    this.recordIcon = recordIcon;
    this.recordText = recordText;
    this.timer = timer;
    this.topToolbarMainLayout = topToolbarMainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation even when attachToParent is false; it must be
   * non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static CallToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on a break id holds the absent view's id. For
    // example, if badge_msg_count and timer are both missing, the exception names badge_msg_count,
    // because it is checked third and timer is checked last.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so assigning to this typed local casts the result; a view
      // with this id but a different class throws ClassCastException instead of the missing-view
      // error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backToLayoutBtn;
      TextView backToLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToLayoutBtn == null) {
        break missingId;
      }

      id = R.id.badge_msg_count;
      TextView badgeMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeMsgCount == null) {
        break missingId;
      }

      id = R.id.badge_requests;
      TextView badgeRequests = ViewBindings.findChildViewById(rootView, id);
      if (badgeRequests == null) {
        break missingId;
      }

      id = R.id.chat_button;
      ImageView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.conferenceName;
      TextView conferenceName = ViewBindings.findChildViewById(rootView, id);
      if (conferenceName == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.members_icon;
      ImageView membersIcon = ViewBindings.findChildViewById(rootView, id);
      if (membersIcon == null) {
        break missingId;
      }

      id = R.id.record_icon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // No lookup is needed here, because the toolbar's main layout is the root view itself, so
      // this cast and the one below refer to the same object.
      ConstraintLayout topToolbarMainLayout = (ConstraintLayout) rootView;

      return new CallToolbarBinding((ConstraintLayout) rootView, back, backToLayoutBtn,
          badgeMsgCount, badgeRequests, chatButton, conferenceName, ivInfo, membersIcon, recordIcon,
          recordText, timer, topToolbarMainLayout);
    }
    // getResourceName returns the full package:type/entry form, so the message carries the
    // readable id name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
