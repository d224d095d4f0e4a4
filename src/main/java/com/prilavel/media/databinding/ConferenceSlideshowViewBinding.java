/*
 * Wraps the conference_slideshow_view layout, a RelativeLayout root with twelve required children.
 * These are slide navigation and stop buttons, an add icon, the current slide image, a scroll
 * view, a slide list and two text labels. inflate builds the tree and always hands the root to
 * bind. bind finds each child by id, stops at the first one missing, and otherwise passes all
 * twelve to the private constructor. Callers use the public fields directly, and getRoot gives the
 * root for placing the layout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceSlideshowViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed RelativeLayout because bind casts the incoming view to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final RelativeLayout btnNextSlide;

  @NonNull
  public final RelativeLayout btnPrevSlide;

  @NonNull
  public final RelativeLayout btnStop;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView currentSlide;

  @NonNull
  public final ImageView icNextSlide;

  @NonNull
  public final ImageView reactionOpenIcon;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final RecyclerView slidesRecyclerView;

  @NonNull
  public final TextView slideshowNameTxt;

  @NonNull
  public final TextView slideshowSlidePosition;

  private ConferenceSlideshowViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAdd, @NonNull RelativeLayout btnNextSlide,
      @NonNull RelativeLayout btnPrevSlide, @NonNull RelativeLayout btnStop,
      @NonNull LinearLayout container, @NonNull ImageView currentSlide,
      @NonNull ImageView icNextSlide, @NonNull ImageView reactionOpenIcon,
      @NonNull ScrollView scroll, @NonNull RecyclerView slidesRecyclerView,
      @NonNull TextView slideshowNameTxt, @NonNull TextView slideshowSlidePosition) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnNextSlide = btnNextSlide;
    this.btnPrevSlide = btnPrevSlide;
    this.btnStop = btnStop;
    this.container = container;
    this.currentSlide = currentSlide;
    this.icNextSlide = icNextSlide;
    this.reactionOpenIcon = reactionOpenIcon;
    this.scroll = scroll;
    this.slidesRecyclerView = slidesRecyclerView;
    this.slideshowNameTxt = slideshowNameTxt;
    this.slideshowSlidePosition = slideshowSlidePosition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceSlideshowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root receives no parent layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceSlideshowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching is done by the explicit
    // addView below. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.conference_slideshow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceSlideshowViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so a break out of this labelled block leaves id naming the
    // first missing view. The order of lookups decides which missing id is reported when several
    // are absent.
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_next_slide;
      RelativeLayout btnNextSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSlide == null) {
        break missingId;
      }

      id = R.id.btn_prev_slide;
      RelativeLayout btnPrevSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevSlide == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      RelativeLayout btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.current_slide;
      ImageView currentSlide = ViewBindings.findChildViewById(rootView, id);
      if (currentSlide == null) {
        break missingId;
      }

      id = R.id.ic_next_slide;
      ImageView icNextSlide = ViewBindings.findChildViewById(rootView, id);
      if (icNextSlide == null) {
        break missingId;
      }

      id = R.id.reaction_open_icon;
      ImageView reactionOpenIcon = ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenIcon == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // This resource id is written in camel case, unlike the snake_case ids around it. Renaming
      // it in the layout means changing this R.id reference too.
      id = R.id.slidesRecyclerView;
      RecyclerView slidesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (slidesRecyclerView == null) {
        break missingId;
      }

      id = R.id.slideshow_name_txt;
      TextView slideshowNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (slideshowNameTxt == null) {
        break missingId;
      }

      id = R.id.slideshow_slide_position;
      TextView slideshowSlidePosition = ViewBindings.findChildViewById(rootView, id);
      if (slideshowSlidePosition == null) {
        break missingId;
      }

      // The constructor takes its arguments by position, and several share a type. There are three
      // RelativeLayout buttons and four ImageView fields, so swapping two of them would still
      // compile but bind the wrong views. The root cast throws ClassCastException for a
      // non-RelativeLayout root.
      return new ConferenceSlideshowViewBinding((RelativeLayout) rootView, btnAdd, btnNextSlide,
          btnPrevSlide, btnStop, container, currentSlide, icNextSlide, reactionOpenIcon, scroll,
          slidesRecyclerView, slideshowNameTxt, slideshowSlidePosition);
    }
    // Example: if only slideshow_slide_position is absent, all eleven earlier lookups pass and id
    // holds R.id.slideshow_slide_position. The message then ends with its
    // package:id/slideshow_slide_position name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
