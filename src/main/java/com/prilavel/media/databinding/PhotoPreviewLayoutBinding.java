/*
 * Wraps the photo preview layout, a RelativeLayout root holding one AppCompatImageView that is
 * exposed as ivPreview. inflate creates the root and passes it to bind, which fetches the single
 * child or throws.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class PhotoPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPreview;

  private PhotoPreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPreview) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the root is added by hand below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.photo_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so on the error path id is always R.id.iv_preview.
    missingId: {
      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new PhotoPreviewLayoutBinding((RelativeLayout) rootView, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
