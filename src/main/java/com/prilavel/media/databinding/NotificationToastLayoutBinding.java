/*
 * Holds typed references to the views of the notification toast layout, so callers never look them
 * up by id themselves. Both inflate overloads build the layout and pass its root to bind. bind can
 * also wrap a root that was inflated elsewhere: it finds each required child in a fixed order and
 * throws at the first one it cannot find. The fields are set once by the private constructor, and
 * notificationToast refers to the same object as the root.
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

public final class NotificationToastLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView ivBtnClose;

  @NonNull
  public final ImageView ivToast;

  @NonNull
  public final ConstraintLayout notificationToast;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private NotificationToastLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull ImageView ivBtnClose, @NonNull ImageView ivToast,
      @NonNull ConstraintLayout notificationToast, @NonNull TextView textView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.ivBtnClose = ivBtnClose;
    this.ivToast = ivToast;
    this.notificationToast = notificationToast;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is always
    // done by hand below, and attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.notification_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first
    // missing view; with bg_view present and iv_btn_close absent, the message names iv_btn_close
    // and iv_toast and text_view are never checked.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.iv_btn_close;
      ImageView ivBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnClose == null) {
        break missingId;
      }

      id = R.id.iv_toast;
      ImageView ivToast = ViewBindings.findChildViewById(rootView, id);
      if (ivToast == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as notificationToast, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout notificationToast = (ConstraintLayout) rootView;

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new NotificationToastLayoutBinding((ConstraintLayout) rootView, bgView, ivBtnClose,
          ivToast, notificationToast, textView);
    }
    // Converts the numeric id left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
