/*
 * Binds the conference_empty_page_layout layout, whose RelativeLayout root is also exposed as the
 * screen field, so no child lookup is done. Inflating goes through bind, which checks for a null
 * view and casts it; a root of any other type throws ClassCastException.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

public final class ConferenceEmptyPageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout screen;

  private ConferenceEmptyPageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout screen) {
    this.rootView = rootView;
    this.screen = screen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached so bind runs on the layout's own root. Attaching is
    // then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.conference_empty_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout screen = (RelativeLayout) rootView;

    return new ConferenceEmptyPageLayoutBinding((RelativeLayout) rootView, screen);
  }
}
