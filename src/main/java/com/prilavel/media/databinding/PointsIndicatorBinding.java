/*
 * Wraps the points indicator layout: a HorizontalScrollView root whose LinearLayout child, found
 * by id, is exposed as llPointIndicators. Callers either inflate the layout, optionally attaching
 * it to a parent, or hand an existing root to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class PointsIndicatorBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Final and non-null once bind returns; it is a descendant of rootView, not the root.
   */
  @NonNull
  public final LinearLayout llPointIndicators;

  private PointsIndicatorBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout llPointIndicators) {
    this.rootView = rootView;
    this.llPointIndicators = llPointIndicators;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the next step, and it throws a
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.points_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // A single required child: if ll_point_indicators is not found, the block is left and the
    // exception names that id.
    missingId: {
      id = R.id.ll_point_indicators;
      LinearLayout llPointIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llPointIndicators == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a HorizontalScrollView, but only
      // after the child was found.
      return new PointsIndicatorBinding((HorizontalScrollView) rootView, llPointIndicators);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
