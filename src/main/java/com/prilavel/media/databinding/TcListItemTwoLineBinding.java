/*
 * Wraps the two-line list item layout in a holder with typed, non-null references to sixteen views
 * plus the root. Both inflate overloads inflate the layout and hand the root to bind, which
 * callers can also use on a root inflated elsewhere. bind resolves fifteen views by id in a fixed
 * order. The first id it cannot find ends the walk and is named in the thrown exception. The
 * holder is built only when all fifteen lookups succeed. container is never looked up: it is the
 * root cast to RelativeLayout, so a root of any other type fails with ClassCastException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.CallBtnView;
import com.vc.gui.views.StatusView;

public final class TcListItemTwoLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAdditional;

  @NonNull
  public final CallBtnView callBtn;

  @NonNull
  public final ConstraintLayout contactInfo;

  /**
   * Same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivAvatarRightCorner;

  @NonNull
  public final ImageView ivMissedMsg;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final StatusView ivStatus;

  @NonNull
  public final ImageView selectedView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvMissedMsgCount;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The lookup's generic result is cast to LinearLayout on assignment in bind, so a view of
   * another type under this id fails with ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final LinearLayout tvTitleContainer;

  private TcListItemTwoLineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAdditional, @NonNull CallBtnView callBtn,
      @NonNull ConstraintLayout contactInfo, @NonNull RelativeLayout container,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivAvatarRightCorner,
      @NonNull ImageView ivMissedMsg, @NonNull ImageView ivMute, @NonNull StatusView ivStatus,
      @NonNull ImageView selectedView, @NonNull TextView tvDate, @NonNull TextView tvHeader,
      @NonNull TextView tvMissedMsgCount, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull LinearLayout tvTitleContainer) {
    this.rootView = rootView;
    this.btnAdditional = btnAdditional;
    this.callBtn = callBtn;
    this.contactInfo = contactInfo;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.ivMissedMsg = ivMissedMsg;
    this.ivMute = ivMute;
    this.ivStatus = ivStatus;
    this.selectedView = selectedView;
    this.tvDate = tvDate;
    this.tvHeader = tvHeader;
    this.tvMissedMsgCount = tvMissedMsgCount;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleContainer = tvTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcListItemTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the item is returned detached and no parent is available to resolve its
    // root layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcListItemTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens separately below. If attachToParent is true,
    // a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.tc_list_item_two_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcListItemTwoLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // Each lookup first stores its id so that a break reports exactly the id that failed. For
      // example, if iv_mute and tv_date are both absent, the walk stops at iv_mute, and that is
      // the id named.
      id = R.id.btn_additional;
      ImageView btnAdditional = ViewBindings.findChildViewById(rootView, id);
      if (btnAdditional == null) {
        break missingId;
      }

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

      // The root fills the container slot directly, so the check order is unaffected and no id is
      // recorded for it.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right_corner;
      ImageView ivAvatarRightCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRightCorner == null) {
        break missingId;
      }

      id = R.id.iv_missed_msg;
      ImageView ivMissedMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMissedMsg == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_status;
      StatusView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_missed_msg_count;
      TextView tvMissedMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMissedMsgCount == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_container;
      LinearLayout tvTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContainer == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new TcListItemTwoLineBinding((RelativeLayout) rootView, btnAdditional, callBtn,
          contactInfo, container, ivAvatar, ivAvatarRightCorner, ivMissedMsg, ivMute, ivStatus,
          selectedView, tvDate, tvHeader, tvMissedMsgCount, tvSubtitle, tvTitle, tvTitleContainer);
    }
    // The message carries the resource name of the id from the failed lookup, which reads more
    // easily than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
