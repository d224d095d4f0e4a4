/*
 * Wraps the action_bar_custom_view_chat layout in typed references: a RelativeLayout root with an
 * AvatarView, two TextViews and a StatusView. inflate builds the tree from the resource and passes
 * it to bind, which looks up each child by ID in a fixed order. bind either returns a binding with
 * all four set or throws, naming the first one absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

public final class ActionBarCustomViewChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView actionBarIcon;

  @NonNull
  public final TextView actionBarSubTitle;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final StatusView ivStatusView;

  private ActionBarCustomViewChatBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView actionBarIcon, @NonNull TextView actionBarSubTitle,
      @NonNull TextView actionBarTitle, @NonNull StatusView ivStatusView) {
    this.rootView = rootView;
    this.actionBarIcon = actionBarIcon;
    this.actionBarSubTitle = actionBarSubTitle;
    this.actionBarTitle = actionBarTitle;
    this.ivStatusView = ivStatusView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout params; the explicit addView below
    // attaches the view and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.action_bar_custom_view_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewChatBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.actionBarIcon;
      // findChildViewById is generic, so the result is cast to AvatarView on assignment; a view of
      // another class under this ID throws ClassCastException, not the missing-ID error.
      AvatarView actionBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionBarIcon == null) {
        break missingId;
      }

      id = R.id.actionBarSubTitle;
      TextView actionBarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubTitle == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.iv_status_view;
      StatusView ivStatusView = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusView == null) {
        break missingId;
      }

      // The root is cast last: a root that is not a RelativeLayout fails here with
      // ClassCastException after all lookups succeed.
      return new ActionBarCustomViewChatBinding((RelativeLayout) rootView, actionBarIcon,
          actionBarSubTitle, actionBarTitle, ivStatusView);
    }
    // id still holds the ID set just before the failed check, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
