/*
 * Binds the conference_footer_view layout, whose ConstraintLayout root is also exposed as
 * footerPanelMainLayout, so both fields point at one view. bind does no lookup: it rejects a null
 * view and casts it. The inflate methods inflate the layout unattached and then pass the result to
 * bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

public final class ConferenceFooterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout footerPanelMainLayout;

  private ConferenceFooterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footerPanelMainLayout) {
    this.rootView = rootView;
    this.footerPanelMainLayout = footerPanelMainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceFooterViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the view passed in is not a ConstraintLayout, this cast throws ClassCastException; there
    // is no id check here to report a named view instead.
    ConstraintLayout footerPanelMainLayout = (ConstraintLayout) rootView;

    return new ConferenceFooterViewBinding((ConstraintLayout) rootView, footerPanelMainLayout);
  }
}
