/*
 * Wraps the ab_item_title layout, a ConstraintLayout root with an ImageView, a plain View, a
 * LinearLayout and a TextView as required children. bind resolves the four children by ID and
 * fails fast with the resource name of the first one missing, so a returned binding never holds a
 * null view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AbItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIV;

  /**
   * Typed only as View, so the layout may use any view class for this ID without the lookup
   * failing.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout dividerLayout;

  @NonNull
  public final TextView title;

  private AbItemTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIV,
      @NonNull View divider, @NonNull LinearLayout dividerLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIV = arrowIV;
    this.divider = divider;
    this.dividerLayout = dividerLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params but is not attached to here; attachment happens just
    // below, only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.ab_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbItemTitleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.arrowIV;
      ImageView arrowIV = ViewBindings.findChildViewById(rootView, id);
      if (arrowIV == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerLayout;
      LinearLayout dividerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast last, after all lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new AbItemTitleBinding((ConstraintLayout) rootView, arrowIV, divider, dividerLayout,
          title);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
