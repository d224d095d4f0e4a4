/*
 * Binds virtual_bg_preview_popup: a ConstraintLayout root with a back ImageView, a plain View
 * under the ID backLayout, and a GFXSelfviewSurface. Creation goes through inflate, an optional
 * addView, then bind. bind looks up the three children in that order and throws on the first one
 * missing, so a returned binding holds all three.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

public final class VirtualBgPreviewPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed only as View, so callers must cast it to use anything more specific.
   */
  @NonNull
  public final View backLayout;

  @NonNull
  public final GFXSelfviewSurface gfxFragment;

  /**
   * Receives references that bind has already checked.
   */
  private VirtualBgPreviewPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View backLayout, @NonNull GFXSelfviewSurface gfxFragment) {
    this.rootView = rootView;
    this.back = back;
    this.backLayout = backLayout;
    this.gfxFragment = gfxFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualBgPreviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent; add getRoot() to a hierarchy to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualBgPreviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching waits for the addView below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.virtual_bg_preview_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualBgPreviewPopupBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up; e.g. with back present but backLayout absent, the throw
    // reports R.id.backLayout and gfx_fragment is never searched.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backLayout;
      View backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.gfx_fragment;
      // The result is assigned as a GFXSelfviewSurface, so a view of another type under
      // gfx_fragment fails here with ClassCastException.
      GFXSelfviewSurface gfxFragment = ViewBindings.findChildViewById(rootView, id);
      if (gfxFragment == null) {
        break missingId;
      }

      return new VirtualBgPreviewPopupBinding((ConstraintLayout) rootView, back, backLayout,
          gfxFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
