/*
 * Holds typed references to the views of the group_item layout, whose root is a ConstraintLayout.
 * Inflate creates the tree and hands its root to bind, which looks up arrowIV, checkbox and
 * groupName in that order. It constructs the holder only when all three exist; the first one
 * missing ends binding with an exception naming its id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class GroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIV;

  /**
   * Bound as an ImageView, so the view with id checkbox must be an ImageView or a subclass,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView groupName;

  private GroupItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIV,
      @NonNull ImageView checkbox, @NonNull TextView groupName) {
    this.rootView = rootView;
    this.arrowIV = arrowIV;
    this.checkbox = checkbox;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_item, parent, false);
    // True requires a non-null parent. The inflater itself never attaches, so bind always receives
    // the item root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.arrowIV;
      ImageView arrowIV = ViewBindings.findChildViewById(rootView, id);
      if (arrowIV == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // Reached only when all three views were found, so no field is null; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new GroupItemBinding((ConstraintLayout) rootView, arrowIV, checkbox, groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
