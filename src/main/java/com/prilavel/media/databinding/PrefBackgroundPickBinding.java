/*
 * Wraps the background pick preference layout: a LinearLayout root, a LinearLayout child exposed
 * as backgroundContainer, and a TextView exposed as maxLimitDescription. containter is not looked
 * up; it is the root itself. bind checks the children in order and throws a NullPointerException
 * naming the first one missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class PrefBackgroundPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  /**
   * The same object as rootView, the value getRoot returns.
   */
  @NonNull
  public final LinearLayout containter;

  @NonNull
  public final TextView maxLimitDescription;

  private PrefBackgroundPickBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull LinearLayout containter,
      @NonNull TextView maxLimitDescription) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.containter = containter;
    this.maxLimitDescription = maxLimitDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefBackgroundPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefBackgroundPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the addView that follows throws a
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.pref_background_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefBackgroundPickBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the most recent search, so the error path reports exactly the view
    // that was not found.
    missingId: {
      id = R.id.background_container;
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      // This cast sits between the two lookups: a root that is not a LinearLayout and lacks
      // background_container gets the missing-view error, but if background_container is present,
      // ClassCastException is thrown before max_limit_description is checked.
      LinearLayout containter = (LinearLayout) rootView;

      id = R.id.max_limit_description;
      TextView maxLimitDescription = ViewBindings.findChildViewById(rootView, id);
      if (maxLimitDescription == null) {
        break missingId;
      }

      return new PrefBackgroundPickBinding((LinearLayout) rootView, backgroundContainer, containter,
          maxLimitDescription);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
