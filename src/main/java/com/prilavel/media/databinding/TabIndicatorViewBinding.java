/*
 * Binds the tab indicator layout, a FrameLayout root holding an ImageView with id tabIcon. The
 * root is exposed twice, through getRoot() and through tabIndicatorRoot, and only tabIcon is
 * checked by id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class TabIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  /**
   * Same object as rootView: bind assigns the root itself rather than looking it up.
   */
  @NonNull
  public final FrameLayout tabIndicatorRoot;

  private TabIndicatorViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView tabIcon,
      @NonNull FrameLayout tabIndicatorRoot) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabIndicatorRoot = tabIndicatorRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches the root, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorViewBinding bind(@NonNull View rootView) {
    int id;
    // tabIcon is the only lookup, so R.id.tabIcon is the only id the error can report.
    missingId: {
      id = R.id.tabIcon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      // The cast cannot take the missing-id path; a root that is not a FrameLayout throws
      // ClassCastException here instead.
      FrameLayout tabIndicatorRoot = (FrameLayout) rootView;

      return new TabIndicatorViewBinding((FrameLayout) rootView, tabIcon, tabIndicatorRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
