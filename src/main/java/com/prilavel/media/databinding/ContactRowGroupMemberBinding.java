/*
 * Binds the contact_row_group_member layout: a contact info block with an avatar, a status icon, a
 * title and a delete button. No detached inflate exists here. The layout is inflated into a parent
 * the caller must supply, and bind then searches that parent, so getRoot returns the parent
 * itself. bind checks six children in a fixed order and throws, naming the first id it cannot
 * find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class ContactRowGroupMemberBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, typed only as View. After inflate, this is the caller's parent
   * group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contactInfo;

  @NonNull
  public final ImageView deleteUserBtn;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvTitle;

  private ContactRowGroupMemberBinding(@NonNull View rootView,
      @NonNull ConstraintLayout contactInfo, @NonNull ImageView deleteUserBtn,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivStatus, @NonNull RelativeLayout rlAvatar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contactInfo = contactInfo;
    this.deleteUserBtn = deleteUserBtn;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.rlAvatar = rlAvatar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactRowGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent, which is why parent is
    // what gets bound. A null parent is rejected above because there would be nothing to attach to
    // or to search.
    inflater.inflate(R.layout.contact_row_group_member, parent);
    return bind(parent);
  }

  @NonNull
  public static ContactRowGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the failed lookup. For example, if iv_status is
    // absent, the error names iv_status even though contactInfo, deleteUserBtn and iv_avatar were
    // found first.
    missingId: {
      id = R.id.contactInfo;
      ConstraintLayout contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.deleteUserBtn;
      ImageView deleteUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserBtn == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ContactRowGroupMemberBinding(rootView, contactInfo, deleteUserBtn, ivAvatar,
          ivStatus, rlAvatar, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
