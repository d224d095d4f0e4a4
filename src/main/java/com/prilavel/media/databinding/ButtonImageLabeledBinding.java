/*
 * Binds the labeled image button layout, whose root RelativeLayout doubles as the container field,
 * along with an image and a click-area view. inflate produces the tree and hands it to bind. bind
 * checks btn_ib and click_container in that order and throws, naming whichever is absent first.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ButtonImageLabeledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnIb;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout btnImLabeledContainer;

  @NonNull
  public final View clickContainer;

  private ButtonImageLabeledBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnIb,
      @NonNull RelativeLayout btnImLabeledContainer, @NonNull View clickContainer) {
    this.rootView = rootView;
    this.btnIb = btnIb;
    this.btnImLabeledContainer = btnImLabeledContainer;
    this.clickContainer = clickContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageLabeledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonImageLabeledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_image_labeled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonImageLabeledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ib;
      ImageView btnIb = ViewBindings.findChildViewById(rootView, id);
      if (btnIb == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so id is left at btn_ib. This step can fail
      // only by ClassCastException, never by the missing-ID path.
      RelativeLayout btnImLabeledContainer = (RelativeLayout) rootView;

      id = R.id.click_container;
      // Declared as View, so the click area may be any widget class in the layout.
      View clickContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickContainer == null) {
        break missingId;
      }

      return new ButtonImageLabeledBinding((RelativeLayout) rootView, btnIb,
          btnImLabeledContainer, clickContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
