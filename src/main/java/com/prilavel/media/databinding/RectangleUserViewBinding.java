/*
 * Binds the rectangle user layout: a RelativeLayout root with an AvatarView, a LinearLayout and
 * two TextViews, all found by id. Inflating creates the layout detached and hands it to bind. bind
 * checks the four ids in order and constructs the holder only when all exist; otherwise it throws
 * NullPointerException naming the first absent one.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class RectangleUserViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same iv_user_stub id is an ImageView in RectangleAddButtonViewBinding. Here the found view
   * must be an AvatarView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarView ivUserStub;

  @NonNull
  public final LinearLayout llNotifyIcons;

  @NonNull
  public final TextView tvAdditional2;

  @NonNull
  public final TextView tvName;

  private RectangleUserViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView ivUserStub, @NonNull LinearLayout llNotifyIcons,
      @NonNull TextView tvAdditional2, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivUserStub = ivUserStub;
    this.llNotifyIcons = llNotifyIcons;
    this.tvAdditional2 = tvAdditional2;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RectangleUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RectangleUserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become LayoutParams suited to that parent,
    // while attachToRoot stays false. That keeps root as the RelativeLayout itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.rectangle_user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RectangleUserViewBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      id = R.id.iv_user_stub;
      AvatarView ivUserStub = ViewBindings.findChildViewById(rootView, id);
      if (ivUserStub == null) {
        break missingId;
      }

      id = R.id.ll_notify_icons;
      LinearLayout llNotifyIcons = ViewBindings.findChildViewById(rootView, id);
      if (llNotifyIcons == null) {
        break missingId;
      }

      // For a layout that has iv_user_stub and ll_notify_icons but not tv_additional_2, control
      // breaks here. The message then names tv_additional_2, and tv_name is never checked.
      id = R.id.tv_additional_2;
      TextView tvAdditional2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditional2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new RectangleUserViewBinding((RelativeLayout) rootView, ivUserStub, llNotifyIcons,
          tvAdditional2, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
