/*
 * Binds the remote display presentation layout, a FrameLayout root whose single required child is
 * the GFXSurface with id sdl. inflate creates the layout and optionally attaches it, then bind
 * looks up sdl. bind returns the holder, or throws NullPointerException naming the id when it is
 * absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSurface;

public final class RemoteDisplayPresentationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GFXSurface sdl;

  private RemoteDisplayPresentationBinding(@NonNull FrameLayout rootView, @NonNull GFXSurface sdl) {
    this.rootView = rootView;
    this.sdl = sdl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteDisplayPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDisplayPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root stays the FrameLayout that bind expects. It is added only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.remote_display_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteDisplayPresentationBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      id = R.id.sdl;
      // The generic lookup casts to GFXSurface at this assignment, so a view of another type under
      // sdl raises ClassCastException rather than the missing-id error.
      GFXSurface sdl = ViewBindings.findChildViewById(rootView, id);
      if (sdl == null) {
        break missingId;
      }

      return new RemoteDisplayPresentationBinding((FrameLayout) rootView, sdl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
