/*
 * Wraps the rectangle add-button layout, whose FrameLayout root holds one required ImageView. The
 * inflate overloads create the view detached, optionally add it to the parent, then pass it to
 * bind. bind finds iv_user_stub and either returns the holder or throws NullPointerException
 * naming the missing id.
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

public final class RectangleAddButtonViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUserStub;

  private RectangleAddButtonViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUserStub
      ) {
    this.rootView = rootView;
    this.ivUserStub = ivUserStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RectangleAddButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RectangleAddButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own FrameLayout, which bind casts. Attaching
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rectangle_add_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RectangleAddButtonViewBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      id = R.id.iv_user_stub;
      ImageView ivUserStub = ViewBindings.findChildViewById(rootView, id);
      if (ivUserStub == null) {
        break missingId;
      }

      // A root of another type fails this cast with ClassCastException before any holder exists.
      return new RectangleAddButtonViewBinding((FrameLayout) rootView, ivUserStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
