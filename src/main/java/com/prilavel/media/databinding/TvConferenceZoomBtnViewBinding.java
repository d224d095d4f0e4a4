/*
 * Wraps the view tree of the tv_conference_zoom_btn_view layout so callers get its icon and text
 * views as typed fields. Both inflate overloads end in bind. bind checks each required child in
 * turn and either builds the binding or throws, naming the first ID it could not find. The
 * container field and the root are the same RelativeLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class TvConferenceZoomBtnViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tv;

  @NonNull
  public final RelativeLayout tvConferenceCenterBtnContainer;

  /**
   * Private, so every instance comes from bind, which has already checked that icon and tv are
   * present.
   */
  private TvConferenceZoomBtnViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icon, @NonNull TextView tv,
      @NonNull RelativeLayout tvConferenceCenterBtnContainer) {
    this.rootView = rootView;
    this.icon = icon;
    this.tv = tv;
    this.tvConferenceCenterBtnContainer = tvConferenceCenterBtnContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here but attaching is false, so the parent can shape the layout params
    // while adding the view stays a separate, optional step.
    View root = inflater.inflate(R.layout.tv_conference_zoom_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break the error names the missing view; e.g. if
    // icon is found but tv is not, id is R.id.tv.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // No lookup here: the container is the root itself, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than the missing-ID error.
      RelativeLayout tvConferenceCenterBtnContainer = (RelativeLayout) rootView;

      return new TvConferenceZoomBtnViewBinding((RelativeLayout) rootView, icon, tv,
          tvConferenceCenterBtnContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
