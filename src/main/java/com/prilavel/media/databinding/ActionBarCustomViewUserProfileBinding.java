/*
 * Wraps the action_bar_custom_view_user_profile layout, a RelativeLayout root with one required
 * TextView. With a single child, bind checks it directly instead of stepping through a labeled
 * block, throwing with the ID's resource name when the child is absent.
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

public final class ActionBarCustomViewUserProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  private ActionBarCustomViewUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the parent set layout params without adding the view; it is added just
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.action_bar_custom_view_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewUserProfileBinding bind(@NonNull View rootView) {
    int id = R.id.actionBarTitle;
    TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
    if (actionBarTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a RelativeLayout throws ClassCastException here, after the child was
    // found.
    return new ActionBarCustomViewUserProfileBinding((RelativeLayout) rootView, actionBarTitle);
  }
}
