/*
 * Binds the attach menu button layout, exposing its icon, selection frame and title text as typed
 * fields. inflate creates the tree from the layout resource and delegates to bind. bind checks the
 * three required children in order and builds the binding, or throws a NullPointerException
 * carrying the resource name of the first absent ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AttachMenuButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachMenuBtnIv;

  @NonNull
  public final FrameLayout attachMenuBtnSelectedView;

  @NonNull
  public final TextView attachMenuBtnTvTitle;

  private AttachMenuButtonLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView attachMenuBtnIv, @NonNull FrameLayout attachMenuBtnSelectedView,
      @NonNull TextView attachMenuBtnTvTitle) {
    this.rootView = rootView;
    this.attachMenuBtnIv = attachMenuBtnIv;
    this.attachMenuBtnSelectedView = attachMenuBtnSelectedView;
    this.attachMenuBtnTvTitle = attachMenuBtnTvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root's layout_ attributes from the layout file
   * are not applied and the view is left detached for the caller to place.
   */
  @NonNull
  public static AttachMenuButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachMenuButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_menu_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachMenuButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attach_menu_btn_iv;
      ImageView attachMenuBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnIv == null) {
        break missingId;
      }

      id = R.id.attach_menu_btn_selected_view;
      FrameLayout attachMenuBtnSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnSelectedView == null) {
        break missingId;
      }

      id = R.id.attach_menu_btn_tv_title;
      TextView attachMenuBtnTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnTvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A view of another type fails here
      // with ClassCastException, after all children were already found.
      return new AttachMenuButtonLayoutBinding((FrameLayout) rootView, attachMenuBtnIv,
          attachMenuBtnSelectedView, attachMenuBtnTvTitle);
    }
    // getResourceName yields the package:type/name form, so a missing title reads as "Missing
    // required view with ID: <package>:id/attach_menu_btn_tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
