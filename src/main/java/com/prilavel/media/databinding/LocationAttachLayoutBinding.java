/*
 * Binds the map-attachment layout, a RelativeLayout root with a map container, a pin image, a
 * cover view and four buttons each paired with an image, to eleven typed fields. Inflation goes
 * through bind, which looks the eleven children up in a fixed order and stops at the first one
 * absent, throwing with that id. Only a full set of views reaches the private constructor, so
 * every field of a built instance is non-null. Callers reach the map host through mapContainer and
 * the controls through the button and image fields.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class LocationAttachLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout btnMyLocation;

  @NonNull
  public final FrameLayout btnSearch;

  @NonNull
  public final AppCompatImageView btnSearchImageView;

  @NonNull
  public final FrameLayout btnZoomIn;

  @NonNull
  public final FrameLayout btnZoomOut;

  /**
   * Typed as plain View, so the layout may use any widget for this id.
   */
  @NonNull
  public final View hideMapView;

  @NonNull
  public final ImageView ivMapPin;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final AppCompatImageView myLocationImageView;

  @NonNull
  public final AppCompatImageView zoomInImageView;

  @NonNull
  public final AppCompatImageView zoomOutImageView;

  private LocationAttachLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout btnMyLocation, @NonNull FrameLayout btnSearch,
      @NonNull AppCompatImageView btnSearchImageView, @NonNull FrameLayout btnZoomIn,
      @NonNull FrameLayout btnZoomOut, @NonNull View hideMapView, @NonNull ImageView ivMapPin,
      @NonNull FrameLayout mapContainer, @NonNull AppCompatImageView myLocationImageView,
      @NonNull AppCompatImageView zoomInImageView, @NonNull AppCompatImageView zoomOutImageView) {
    this.rootView = rootView;
    this.btnMyLocation = btnMyLocation;
    this.btnSearch = btnSearch;
    this.btnSearchImageView = btnSearchImageView;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.hideMapView = hideMapView;
    this.ivMapPin = ivMapPin;
    this.mapContainer = mapContainer;
    this.myLocationImageView = myLocationImageView;
    this.zoomInImageView = zoomInImageView;
    this.zoomOutImageView = zoomOutImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.location_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationAttachLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null ends the block. For example, if both
    // btn_zoom_in and iv_map_pin are missing, the exception names btn_zoom_in because it is
    // checked fifth and the pin seventh.
    missingId: {
      id = R.id.btn_my_location;
      FrameLayout btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_search;
      FrameLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_image_view;
      // findChildViewById returns the type the variable asks for, so a view with this id that is
      // not an AppCompatImageView fails with ClassCastException at this assignment rather than
      // returning null.
      AppCompatImageView btnSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchImageView == null) {
        break missingId;
      }

      id = R.id.btn_zoom_in;
      FrameLayout btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btn_zoom_out;
      FrameLayout btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.hide_map_view;
      // Only a View is required here, so any widget with this id passes the check.
      View hideMapView = ViewBindings.findChildViewById(rootView, id);
      if (hideMapView == null) {
        break missingId;
      }

      id = R.id.iv_map_pin;
      ImageView ivMapPin = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPin == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.my_location_image_view;
      AppCompatImageView myLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (myLocationImageView == null) {
        break missingId;
      }

      id = R.id.zoom_in_image_view;
      AppCompatImageView zoomInImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomInImageView == null) {
        break missingId;
      }

      id = R.id.zoom_out_image_view;
      AppCompatImageView zoomOutImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutImageView == null) {
        break missingId;
      }

      // Several parameters share a type (four FrameLayouts, three AppCompatImageViews), so
      // swapping two arguments here would still compile and would wire the wrong views into the
      // fields.
      return new LocationAttachLayoutBinding((RelativeLayout) rootView, btnMyLocation, btnSearch,
          btnSearchImageView, btnZoomIn, btnZoomOut, hideMapView, ivMapPin, mapContainer,
          myLocationImageView, zoomInImageView, zoomOutImageView);
    }
    // Reached only through a break, when id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
