/*
 * Gives typed access to R.layout.contact_conference: a RelativeLayout root with six required
 * children, including an AvatarView, several ImageViews, a nested RelativeLayout and a title
 * TextView. inflate builds the tree from the layout and passes the root to bind. bind fetches the
 * children one by one in declaration order and throws a NullPointerException naming the first
 * missing ID. The private constructor means instances come only from inflate or bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class ContactConferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDeleteContact;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final ImageView selectedView;

  @NonNull
  public final TextView tvTitle;

  private ContactConferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDeleteContact, @NonNull AvatarView ivAvatar,
      @NonNull ImageView ivStatus, @NonNull RelativeLayout rlAvatar,
      @NonNull ImageView selectedView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDeleteContact = btnDeleteContact;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.rlAvatar = rlAvatar;
    this.selectedView = selectedView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView gives the same result as
    // letting the inflater attach, but bind always receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.contact_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactConferenceBinding bind(@NonNull View rootView) {
    // Each step reassigns id before its lookup. A null result breaks out with id still naming that
    // view, e.g. a missing rl_avatar gives an error for rl_avatar, and selectedView and tv_title
    // are never searched.
    int id = R.id.btn_delete_contact;
    missingId: {
      ImageView btnDeleteContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteContact == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The result is assigned straight to AvatarView, so a view with this ID of another class
      // fails with ClassCastException rather than the missing-view error.
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ContactConferenceBinding((RelativeLayout) rootView, btnDeleteContact, ivAvatar,
          ivStatus, rlAvatar, selectedView, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
