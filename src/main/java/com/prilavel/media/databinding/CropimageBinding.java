/*
 * Binds the cropimage layout, a LinearLayout root holding a toolbar and a CropImageView, to typed
 * fields. inflate parses the layout and defers to bind, which looks up both children in order and
 * throws with the resource name of the first one absent. The cast to LinearLayout happens only
 * after both children are found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.cropimage.CropImageView;

public final class CropimageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar ImageToolbar;

  @NonNull
  public final CropImageView image;

  private CropimageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar ImageToolbar,
      @NonNull CropImageView image) {
    this.rootView = rootView;
    this.ImageToolbar = ImageToolbar;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The parent is passed here only so the root
    // gets layout parameters from it.
    View root = inflater.inflate(R.layout.cropimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropimageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The toolbar is checked before the image, so with both missing the error names
      // ImageToolbar.
      id = R.id.ImageToolbar;
      Toolbar ImageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ImageToolbar == null) {
        break missingId;
      }

      id = R.id.image;
      CropImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new CropimageBinding((LinearLayout) rootView, ImageToolbar, image);
    }
    // Resource names come back as "<package>:id/<entry>", which identifies the exact layout id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
