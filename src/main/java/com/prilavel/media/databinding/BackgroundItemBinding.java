/*
 * Binds the background item card, a MaterialCardView whose only looked-up child is the background
 * image. bind checks for that image and throws with its resource name if it is absent. inflate
 * builds the card from the layout and forwards it to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.media.R;

public final class BackgroundItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageBackground;

  /**
   * Refers to the same object as the private root, so main and getRoot() are interchangeable.
   */
  @NonNull
  public final MaterialCardView main;

  private BackgroundItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageBackground, @NonNull MaterialCardView main) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.main = main;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself; its only requirement is that
      // the cast to MaterialCardView succeed.
      MaterialCardView main = (MaterialCardView) rootView;

      return new BackgroundItemBinding((MaterialCardView) rootView, imageBackground, main);
    }
    // Reachable only when imageBackground is missing, since id is set just once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
