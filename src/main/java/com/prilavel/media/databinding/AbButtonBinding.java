/*
 * Wraps the ab_button layout in a holder of typed view references. inflate turns the layout
 * resource into a view tree and passes its root to bind, which finds each required child by ID and
 * stores them in final fields. The container field is the FrameLayout root itself, not a separate
 * child.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AbButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final TextView tvBtn;

  private AbButtonBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnContainer,
      @NonNull FrameLayout container, @NonNull ImageView ivBtn, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.container = container;
    this.ivBtn = ivBtn;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can supply layout params, and attaching is done
    // by hand below; with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.ab_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbButtonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      // Not looked up: container is the root cast to FrameLayout, so any other root type fails
      // with ClassCastException instead of the missing-ID error.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ivBtn;
      ImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      return new AbButtonBinding((FrameLayout) rootView, btnContainer, container, ivBtn, tvBtn);
    }
    // id holds the value set just before the break, so the message names the first child, in check
    // order, that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
