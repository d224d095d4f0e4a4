/*
 * Binds chat_media_preview_fragment_layout, a ConstraintLayout tree holding a ViewPagerForZoom
 * pager, a toolbar, a play button image, a seek bar with its container, a bottom RelativeLayout
 * and three text views. inflate builds the tree from the resource and passes the root to bind.
 * bind resolves the nine children by id one after another and returns a binding that exposes each
 * as a final field beside the root. If any lookup comes back null, bind stops there and throws
 * naming that view, so a binding either holds every view or is never made.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.zoom_image.ViewPagerForZoom;

public final class ChatMediaPreviewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBtnPlay;

  @NonNull
  public final ViewPagerForZoom mediaPager;

  @NonNull
  public final RelativeLayout photoBottomView;

  @NonNull
  public final Toolbar previewToolbar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekBarContainer;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoTimer;

  private ChatMediaPreviewFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBtnPlay, @NonNull ViewPagerForZoom mediaPager,
      @NonNull RelativeLayout photoBottomView, @NonNull Toolbar previewToolbar,
      @NonNull SeekBar seekBar, @NonNull ConstraintLayout seekBarContainer,
      @NonNull TextView tvAuthor, @NonNull TextView tvTime, @NonNull TextView tvVideoTimer) {
    this.rootView = rootView;
    this.ivBtnPlay = ivBtnPlay;
    this.mediaPager = mediaPager;
    this.photoBottomView = photoBottomView;
    this.previewToolbar = previewToolbar;
    this.seekBar = seekBar;
    this.seekBarContainer = seekBarContainer;
    this.tvAuthor = tvAuthor;
    this.tvTime = tvTime;
    this.tvVideoTimer = tvVideoTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params against,
    // and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false whatever the caller asked, so the inflater returns the new root and not
    // parent. Any attaching is done by addView next.
    View root = inflater.inflate(R.layout.chat_media_preview_fragment_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // Lookups run in this order, and the first missing one ends the search. For example, with
      // iv_btn_play and media_pager present but photo_bottom_view absent, id is
      // R.id.photo_bottom_view at the break and no later view is checked.
      id = R.id.iv_btn_play;
      ImageView ivBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnPlay == null) {
        break missingId;
      }

      id = R.id.media_pager;
      // findChildViewById is generic, so the result is cast to ViewPagerForZoom on assignment. A
      // view of another type under this id would throw ClassCastException.
      ViewPagerForZoom mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.photo_bottom_view;
      RelativeLayout photoBottomView = ViewBindings.findChildViewById(rootView, id);
      if (photoBottomView == null) {
        break missingId;
      }

      id = R.id.preview_toolbar;
      Toolbar previewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (previewToolbar == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      ConstraintLayout seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_video_timer;
      TextView tvVideoTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimer == null) {
        break missingId;
      }

      // The root itself is never looked up by id. It is cast to ConstraintLayout, which fails with
      // ClassCastException if bind is handed some other root.
      return new ChatMediaPreviewFragmentLayoutBinding((ConstraintLayout) rootView, ivBtnPlay,
          mediaPager, photoBottomView, previewToolbar, seekBar, seekBarContainer, tvAuthor, tvTime,
          tvVideoTimer);
    }
    // getResourceName turns the integer id left by the failed lookup into its package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
