/*
 * Binds the conference_page_layout layout, exposing its RelativeLayout root and four children: the
 * cross ImageView, the screen and zoomLayout RelativeLayouts, and the zoomImage MyImageView. Both
 * inflate methods finish in bind, which looks the children up by id in a fixed order and creates
 * the binding only when every one is found. A missing child stops the lookup at once, and its
 * resource name goes into a NullPointerException.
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
import com.vc.gui.views.MyImageView;

public final class ConferencePageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cross;

  /**
   * Unlike the empty-page binding, screen here is a child found by id, not the root itself.
   */
  @NonNull
  public final RelativeLayout screen;

  @NonNull
  public final MyImageView zoomImage;

  @NonNull
  public final RelativeLayout zoomLayout;

  private ConferencePageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cross,
      @NonNull RelativeLayout screen, @NonNull MyImageView zoomImage,
      @NonNull RelativeLayout zoomLayout) {
    this.rootView = rootView;
    this.cross = cross;
    this.screen = screen;
    this.zoomImage = zoomImage;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferencePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferencePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root handed to bind is the layout's own view; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.conference_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferencePageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run as cross, screen, zoom_image, zoom_layout. If both screen and zoom_layout were
    // missing, only screen would be reported, since the first break ends the block with id still
    // set to R.id.screen.
    missingId: {
      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.screen;
      RelativeLayout screen = ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = R.id.zoom_image;
      MyImageView zoomImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      id = R.id.zoom_layout;
      RelativeLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      return new ConferencePageLayoutBinding((RelativeLayout) rootView, cross, screen, zoomImage,
          zoomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
