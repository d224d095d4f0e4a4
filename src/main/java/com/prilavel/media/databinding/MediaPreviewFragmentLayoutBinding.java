/*
 * Binds the media preview screen, a ConstraintLayout root with a zoomable pager, a play image, a
 * seek bar inside its own container, a video timer, a toolbar and an included send panel. The
 * inflate overloads pass the root to bind, which checks each child by id in order and throws on
 * the first one missing. The send panel is handed to that panel's own binding class, so this
 * binding exposes it as a nested binding rather than a raw view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class MediaPreviewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBtnPlay;

  @NonNull
  public final ViewPagerForZoom mediaPager;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekBarContainer;

  /**
   * Holds a nested binding built from the included panel's root, so its views are reached through
   * this object's fields.
   */
  @NonNull
  public final SendMediaPanelLayoutBinding sendViewContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVideoTimer;

  private MediaPreviewFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBtnPlay, @NonNull ViewPagerForZoom mediaPager,
      @NonNull SeekBar seekBar, @NonNull ConstraintLayout seekBarContainer,
      @NonNull SendMediaPanelLayoutBinding sendViewContainer, @NonNull Toolbar toolbar,
      @NonNull TextView tvVideoTimer) {
    this.rootView = rootView;
    this.ivBtnPlay = ivBtnPlay;
    this.mediaPager = mediaPager;
    this.seekBar = seekBar;
    this.seekBarContainer = seekBarContainer;
    this.sendViewContainer = sendViewContainer;
    this.toolbar = toolbar;
    this.tvVideoTimer = tvVideoTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.media_preview_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_btn_play;
      ImageView ivBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnPlay == null) {
        break missingId;
      }

      id = R.id.media_pager;
      // findChildViewById returns the requested type, so a view with this id that is not a
      // ViewPagerForZoom throws ClassCastException at this assignment.
      ViewPagerForZoom mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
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

      id = R.id.send_view_container;
      // Found as a plain View because only the included panel's root is needed; its type is
      // checked inside the panel binding.
      View sendViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendViewContainer == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar and timer checks. Anything it throws comes out of
      // this method before those two ids are looked at, and if a later lookup breaks, the nested
      // binding is simply discarded.
      SendMediaPanelLayoutBinding binding_sendViewContainer = SendMediaPanelLayoutBinding.bind(sendViewContainer);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_video_timer;
      TextView tvVideoTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimer == null) {
        break missingId;
      }

      // The nested binding, not the raw panel view, is passed in the sendViewContainer position.
      return new MediaPreviewFragmentLayoutBinding((ConstraintLayout) rootView, ivBtnPlay,
          mediaPager, seekBar, seekBarContainer, binding_sendViewContainer, toolbar, tvVideoTimer);
    }
    // id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
