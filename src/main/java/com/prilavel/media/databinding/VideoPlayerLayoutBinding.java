/*
 * Holds the views of video_player_layout: a ConstraintLayout root, a mute ImageView and a
 * VideoView. inflate creates the tree and can attach it. bind then finds both children by ID and
 * builds the binding, throwing if either is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class VideoPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMuteBtn;

  @NonNull
  public final VideoView videoView;

  /**
   * Private; bind passes in values it has already checked for null.
   */
  private VideoPlayerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMuteBtn, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivMuteBtn = ivMuteBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that belongs to no parent and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation through addView, so bind always receives the finished
    // root.
    View root = inflater.inflate(R.layout.video_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; if the mute button is missing, the VideoView lookup is
    // skipped and id stays R.id.iv_mute_btn.
    int id;
    missingId: {
      id = R.id.iv_mute_btn;
      ImageView ivMuteBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteBtn == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed; a root of another
      // type throws ClassCastException.
      return new VideoPlayerLayoutBinding((ConstraintLayout) rootView, ivMuteBtn, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
