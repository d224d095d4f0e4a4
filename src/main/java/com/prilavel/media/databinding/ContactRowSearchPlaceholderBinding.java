/*
 * Binds the contact_row_search_placeholder layout: a call button, a first action button, an avatar
 * and a title inside a contact info block. The layout is inflated straight into a parent the
 * caller must supply, and bind then searches that parent, so getRoot returns the parent and not a
 * view owned by the layout. bind checks six children in turn and throws with the name of the first
 * one missing.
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
import com.vc.gui.views.CallBtnView;

public final class ContactRowSearchPlaceholderBinding implements ViewBinding {
  /**
   * Holds the view handed to bind. When created through inflate, this is the caller's parent
   * group, not a layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CallBtnView callBtn;

  @NonNull
  public final ConstraintLayout contactInfo;

  @NonNull
  public final ImageView firstBtn;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvTitle;

  private ContactRowSearchPlaceholderBinding(@NonNull View rootView,
      @NonNull CallBtnView callBtn, @NonNull ConstraintLayout contactInfo,
      @NonNull ImageView firstBtn, @NonNull AvatarView ivAvatar, @NonNull RelativeLayout rlAvatar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.contactInfo = contactInfo;
    this.firstBtn = firstBtn;
    this.ivAvatar = ivAvatar;
    this.rlAvatar = rlAvatar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactRowSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's content to parent, so parent is
    // the view that bind must search.
    inflater.inflate(R.layout.contact_row_search_placeholder, parent);
    return bind(parent);
  }

  @NonNull
  public static ContactRowSearchPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control jumps past this block with id naming the missing view. For
    // example, if first_btn is absent, call_btn and contactInfo were already found, and first_btn
    // is reported.
    missingId: {
      id = R.id.call_btn;
      CallBtnView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.contactInfo;
      ConstraintLayout contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.first_btn;
      ImageView firstBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      return new ContactRowSearchPlaceholderBinding(rootView, callBtn, contactInfo, firstBtn,
          ivAvatar, rlAvatar, tvTitle);
    }
    // The resource name gives a readable package:type/entry label for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
