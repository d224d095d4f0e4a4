/*
 * Wraps the media preview toolbar layout so callers get its RelativeLayout root and three required
 * child views as typed fields. Both inflate overloads end in bind, which looks up each child by id
 * in a fixed order. It builds the object only when all three are found. A missing child stops the
 * search with a NullPointerException naming that id, and a root of another type fails the final
 * cast with a ClassCastException.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class MediaPreviewToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundCountToolbar;

  @NonNull
  public final TextView mediaCount;

  @NonNull
  public final TextView selectCount;

  private MediaPreviewToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundCountToolbar, @NonNull TextView mediaCount,
      @NonNull TextView selectCount) {
    this.rootView = rootView;
    this.backgroundCountToolbar = backgroundCountToolbar;
    this.mediaCount = mediaCount;
    this.selectCount = selectCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and gets no layout params from a container,
    // so the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here.
    // Attaching happens once, just below, and attachToParent true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.media_preview_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block reports exactly that view.
    missingId: {
      id = R.id.background_count_toolbar;
      RelativeLayout backgroundCountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCountToolbar == null) {
        break missingId;
      }

      id = R.id.media_count;
      TextView mediaCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.select_count;
      TextView selectCount = ViewBindings.findChildViewById(rootView, id);
      if (selectCount == null) {
        break missingId;
      }

      return new MediaPreviewToolbarLayoutBinding((RelativeLayout) rootView, backgroundCountToolbar,
          mediaCount, selectCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
