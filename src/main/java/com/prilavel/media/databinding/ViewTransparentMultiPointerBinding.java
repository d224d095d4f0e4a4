/*
 * Binds view_transparent_multi_pointer, whose only exposed view is its RelativeLayout root, held
 * as both rootView and containerTransparent. There are no children to look up, so bind only
 * rejects null and casts.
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

public final class ViewTransparentMultiPointerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerTransparent;

  /**
   * When called from bind, both arguments are the same object.
   */
  private ViewTransparentMultiPointerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerTransparent) {
    this.rootView = rootView;
    this.containerTransparent = containerTransparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added to the parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_transparent_multi_pointer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding bind(@NonNull View rootView) {
    // An explicit null check, since no child lookup here would fail first; the message is just
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so a root that is not a RelativeLayout throws
    // ClassCastException.
    RelativeLayout containerTransparent = (RelativeLayout) rootView;

    return new ViewTransparentMultiPointerBinding((RelativeLayout) rootView, containerTransparent);
  }
}
