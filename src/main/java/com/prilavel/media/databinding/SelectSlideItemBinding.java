/*
 * Binds the select slide item layout: a RelativeLayout root holding background_count,
 * background_slides, folderPic and slide_count. inflate creates the layout detached, adds it to
 * the parent only when asked, and passes the root to bind. bind checks the four ids in order and
 * builds the holder only if every one is found; otherwise it throws NullPointerException naming
 * the first absent id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class SelectSlideItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundCount;

  /**
   * Typed as FrameLayout, while backgroundCount is a RelativeLayout. Each lookup's result is cast
   * to its variable's type, so changing a view's class in the layout must be matched here, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout backgroundSlides;

  @NonNull
  public final ImageView folderPic;

  @NonNull
  public final TextView slideCount;

  private SelectSlideItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundCount, @NonNull FrameLayout backgroundSlides,
      @NonNull ImageView folderPic, @NonNull TextView slideCount) {
    this.rootView = rootView;
    this.backgroundCount = backgroundCount;
    this.backgroundSlides = backgroundSlides;
    this.folderPic = folderPic;
    this.slideCount = slideCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSlideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSlideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_slide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSlideItemBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      id = R.id.background_count;
      RelativeLayout backgroundCount = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCount == null) {
        break missingId;
      }

      id = R.id.background_slides;
      FrameLayout backgroundSlides = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSlides == null) {
        break missingId;
      }

      id = R.id.folderPic;
      ImageView folderPic = ViewBindings.findChildViewById(rootView, id);
      if (folderPic == null) {
        break missingId;
      }

      // If only slide_count is absent, the three earlier lookups succeed and the message names
      // slide_count. Reordering the lookups changes which id is reported when several are missing.
      id = R.id.slide_count;
      TextView slideCount = ViewBindings.findChildViewById(rootView, id);
      if (slideCount == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null, which is why every constructor
      // parameter can be @NonNull.
      return new SelectSlideItemBinding((RelativeLayout) rootView, backgroundCount,
          backgroundSlides, folderPic, slideCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
