/*
 * Binds the call button view: a ConstraintLayout holding the button image, a circle image and a
 * count text. bind locates call_btn, callCount and circle in that order and constructs the binding
 * only when all three exist. Otherwise it throws with the first missing ID's resource name.
 * inflate creates the tree and calls bind.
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

public final class CallBtnViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView callBtn;

  /**
   * This class never sets the text; it only holds the reference for whoever owns the binding.
   */
  @NonNull
  public final TextView callCount;

  @NonNull
  public final ImageView circle;

  private CallBtnViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView callBtn,
      @NonNull TextView callCount, @NonNull ImageView circle) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.callCount = callCount;
    this.circle = circle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallBtnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters during inflation even when attachToParent is false. Only
   * the true case calls addView, which needs a non-null parent.
   */
  @NonNull
  public static CallBtnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallBtnViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_btn;
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.callCount;
      TextView callCount = ViewBindings.findChildViewById(rootView, id);
      if (callCount == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // The root is cast only after every child check passes, so a wrong root type is detected
      // last.
      return new CallBtnViewBinding((ConstraintLayout) rootView, callBtn, callCount, circle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
