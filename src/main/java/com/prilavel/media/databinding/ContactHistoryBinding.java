/*
 * Gives typed access to R.layout.contact_history, a RelativeLayout root with eight required
 * children, among them a ContactMenu, an AvatarView, status and call-type ImageViews, a
 * LinearLayout and three TextViews. inflate builds the tree and hands it to bind. bind resolves
 * the children in a fixed order and returns a binding only when every one is found. Otherwise it
 * throws a NullPointerException naming the first missing ID. The field types follow this layout
 * alone: listItemContent is a LinearLayout here but a RelativeLayout in
 * ContactAbSearchPlaceholderBinding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ContactMenu;

public final class ContactHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContactMenu contactMenu;

  @NonNull
  public final TextView contactRowNotifications;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivHistoryContactCallType;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout listItemContent;

  @NonNull
  public final TextView tvContactId;

  @NonNull
  public final TextView tvTitle;

  private ContactHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ContactMenu contactMenu, @NonNull TextView contactRowNotifications,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivHistoryContactCallType,
      @NonNull ImageView ivStatus, @NonNull LinearLayout listItemContent,
      @NonNull TextView tvContactId, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contactMenu = contactMenu;
    this.contactRowNotifications = contactRowNotifications;
    this.ivAvatar = ivAvatar;
    this.ivHistoryContactCallType = ivHistoryContactCallType;
    this.ivStatus = ivStatus;
    this.listItemContent = listItemContent;
    this.tvContactId = tvContactId;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. When attachToParent is true,
    // addView attaches it below, so a non-null parent is required.
    View root = inflater.inflate(R.layout.contact_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHistoryBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the eight lookups and is read only on the failure path. For
    // example, if iv_history_contact_call_type is missing, the lookups for iv_status,
    // listItemContent, tv_contact_id and tv_title are skipped, and the message names
    // iv_history_contact_call_type.
    int id = R.id.contactMenu;
    missingId: {
      // The result is assigned directly to ContactMenu, so a view with this ID of another class
      // raises ClassCastException instead of the missing-view error.
      ContactMenu contactMenu = ViewBindings.findChildViewById(rootView, id);
      if (contactMenu == null) {
        break missingId;
      }

      id = R.id.contactRowNotifications;
      TextView contactRowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (contactRowNotifications == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_history_contact_call_type;
      ImageView ivHistoryContactCallType = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryContactCallType == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.listItemContent;
      // The declared type must match the element in this layout. A RelativeLayout under this ID
      // would fail the cast here.
      LinearLayout listItemContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemContent == null) {
        break missingId;
      }

      id = R.id.tv_contact_id;
      TextView tvContactId = ViewBindings.findChildViewById(rootView, id);
      if (tvContactId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ContactHistoryBinding((RelativeLayout) rootView, contactMenu, contactRowNotifications,
          ivAvatar, ivHistoryContactCallType, ivStatus, listItemContent, tvContactId, tvTitle);
    }
    // This is reached only by a break, with id still set to the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
