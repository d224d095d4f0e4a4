/*
 * Binds the selected_media_item layout to seven typed fields: six children found by id, plus the
 * root, which is exposed again as itemView. bind is the single place where views are resolved; the
 * two inflate methods only create the tree and pass its root to it. Lookups run in a fixed order,
 * and the first one that returns null stops the search. That id becomes the text of a
 * NullPointerException, so the binding is only ever built with all fields present.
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

public final class SelectedMediaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundCount;

  @NonNull
  public final FrameLayout backgroundSlides;

  @NonNull
  public final FrameLayout clickableArea;

  @NonNull
  public final ImageView folderPic;

  /**
   * This is the same object as the private root, since bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView slideCount;

  @NonNull
  public final TextView tvVideoTime;

  private SelectedMediaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundCount, @NonNull FrameLayout backgroundSlides,
      @NonNull FrameLayout clickableArea, @NonNull ImageView folderPic,
      @NonNull RelativeLayout itemView, @NonNull TextView slideCount,
      @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.backgroundCount = backgroundCount;
    this.backgroundSlides = backgroundSlides;
    this.clickableArea = clickableArea;
    this.folderPic = folderPic;
    this.itemView = itemView;
    this.slideCount = slideCount;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The root is attached afterwards,
    // so a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.selected_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedMediaItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path. For
    // example, if background_slides is missing, id still equals R.id.background_slides when the
    // break runs.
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

      id = R.id.clickable_area;
      FrameLayout clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.folderPic;
      ImageView folderPic = ViewBindings.findChildViewById(rootView, id);
      if (folderPic == null) {
        break missingId;
      }

      // itemView is not looked up by id. It is the root cast in place, so a root that is not a
      // RelativeLayout throws ClassCastException here, after the first four lookups have
      // succeeded.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.slide_count;
      TextView slideCount = ViewBindings.findChildViewById(rootView, id);
      if (slideCount == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      return new SelectedMediaItemBinding((RelativeLayout) rootView, backgroundCount,
          backgroundSlides, clickableArea, folderPic, itemView, slideCount, tvVideoTime);
    }
    // getResourceName gives a readable package:id/entry name for the failed id, which the message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
