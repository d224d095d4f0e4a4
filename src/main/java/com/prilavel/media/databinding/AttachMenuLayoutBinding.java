/*
 * Binds the attach menu layout: a FrameLayout root holding a button container and a scroll
 * indicator view. bind looks up both children and builds the binding only when both are present;
 * otherwise it throws with the name of the missing ID. The inflate overloads just create the tree
 * and call bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AttachMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat buttonsContainer;

  @NonNull
  public final View scrollIndicator;

  private AttachMenuLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat buttonsContainer, @NonNull View scrollIndicator) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.scrollIndicator = scrollIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only takes effect through addView after inflation, so a caller passing true
   * with a null parent gets a NullPointerException rather than a detached view.
   */
  @NonNull
  public static AttachMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachMenuLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path after the block knows which ID failed.
    int id;
    missingId: {
      id = R.id.buttons_container;
      LinearLayoutCompat buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_indicator;
      // Typed as plain View, so any view class carrying this ID satisfies the lookup.
      View scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      return new AttachMenuLayoutBinding((FrameLayout) rootView, buttonsContainer, scrollIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
