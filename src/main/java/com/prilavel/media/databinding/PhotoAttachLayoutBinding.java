/*
 * Holds typed references to the photo attach layout's views: a GFXSelfviewSurface, a
 * ConstraintLayout, a RecyclerView and a TextView, all under a ConstraintLayout root. inflate
 * builds the layout and hands its root to bind, which looks up the four children in a fixed order
 * and stops at the first one that is absent. The fields are final and set only by the private
 * constructor.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

public final class PhotoAttachLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GFXSelfviewSurface gfxView;

  @NonNull
  public final ConstraintLayout photoEmptyView;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvMsg;

  private PhotoAttachLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GFXSelfviewSurface gfxView, @NonNull ConstraintLayout photoEmptyView,
      @NonNull RecyclerView rvPhoto, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.gfxView = gfxView;
    this.photoEmptyView = photoEmptyView;
    this.rvPhoto = rvPhoto;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only shapes layout params, and the
    // root is added with addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAttachLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so the error path names the view that was not found;
    // gfx_view is checked first, so if both it and rv_photo are absent only gfx_view is reported.
    missingId: {
      id = R.id.gfx_view;
      GFXSelfviewSurface gfxView = ViewBindings.findChildViewById(rootView, id);
      if (gfxView == null) {
        break missingId;
      }

      id = R.id.photo_empty_view;
      ConstraintLayout photoEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (photoEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view error.
      return new PhotoAttachLayoutBinding((ConstraintLayout) rootView, gfxView, photoEmptyView,
          rvPhoto, tvMsg);
    }
    // Turns the id of the failed lookup into its resource name, for example the name of rv_photo
    // after a break at that step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
