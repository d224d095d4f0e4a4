/*
 * Binds the camera_item layout, whose ConstraintLayout root holds a FrameLayout and a CameraX
 * PreviewView. inflate hands the root to bind, which finds both children by id and throws with the
 * resource name of the first absent one. Otherwise it builds an instance in which itemView and
 * getRoot return the same object.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class CameraItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout clickableArea;

  /**
   * This holds the root itself rather than a child, so it is non-null whenever binding succeeds.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final PreviewView previewView;

  private CameraItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clickableArea, @NonNull ConstraintLayout itemView,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.itemView = itemView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clickable_area;
      FrameLayout clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      // It is taken from the root between the two lookups and needs no id. id still holds
      // clickable_area here, but no break can happen before id is reassigned.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Both casts throw ClassCastException if the layout root is not a ConstraintLayout, and they
      // run only after both lookups succeed.
      return new CameraItemBinding((ConstraintLayout) rootView, clickableArea, itemView,
          previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
