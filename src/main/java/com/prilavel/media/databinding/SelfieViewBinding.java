/*
 * Binds the selfie_view layout: three ImageButtons found by id, plus the root itself as
 * containerTransparent. The inflate methods create the tree and delegate to bind, which checks
 * each button in turn and throws a NullPointerException naming the first id that is absent. Only a
 * fully resolved tree yields a binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class SelfieViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton bottomRight;

  /**
   * This is the root view, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout containerTransparent;

  @NonNull
  public final ImageButton topLeft;

  @NonNull
  public final ImageButton topRight;

  private SelfieViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton bottomRight,
      @NonNull RelativeLayout containerTransparent, @NonNull ImageButton topLeft,
      @NonNull ImageButton topRight) {
    this.rootView = rootView;
    this.bottomRight = bottomRight;
    this.containerTransparent = containerTransparent;
    this.topLeft = topLeft;
    this.topRight = topRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call and is done manually below, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.selfie_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is assigned before the lookup so the error path can report which view was missing.
      id = R.id.bottom_right;
      ImageButton bottomRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomRight == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout containerTransparent = (RelativeLayout) rootView;

      id = R.id.top_left;
      ImageButton topLeft = ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.top_right;
      ImageButton topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      return new SelfieViewBinding((RelativeLayout) rootView, bottomRight, containerTransparent,
          topLeft, topRight);
    }
    // The failed id becomes a package:id/entry name, such as one ending in top_right, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
