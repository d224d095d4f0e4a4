/*
 * Binds view_transparent_video_window, giving typed fields for its RelativeLayout root and its
 * content and reaction ImageViews. bind takes the root without a lookup, then finds the two images
 * by ID in order. It either builds the binding or throws, naming the first one missing.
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

public final class ViewTransparentVideoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout c;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView reactionImage;

  /**
   * Called only from bind, which passes the same object as both rootView and c.
   */
  private ViewTransparentVideoWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout c, @NonNull ImageView contentImage,
      @NonNull ImageView reactionImage) {
    this.rootView = rootView;
    this.c = c;
    this.contentImage = contentImage;
    this.reactionImage = reactionImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout params; the root is added to it afterwards only when
    // attachToParent is true, then bound.
    View root = inflater.inflate(R.layout.view_transparent_video_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when both images exist.
      RelativeLayout c = (RelativeLayout) rootView;

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      // Reached only when content_image was found; if reaction_image is absent, id names it in the
      // message.
      id = R.id.reaction_image;
      ImageView reactionImage = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage == null) {
        break missingId;
      }

      return new ViewTransparentVideoWindowBinding((RelativeLayout) rootView, c, contentImage,
          reactionImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
