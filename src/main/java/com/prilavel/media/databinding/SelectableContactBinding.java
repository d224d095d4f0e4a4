/*
 * Wraps the selectable_contact layout so callers reach its views through typed fields instead of
 * repeated id lookups. Both inflate methods build the view tree and pass its root to bind, while
 * bind alone can wrap a tree that already exists. bind resolves all six required children once, so
 * the binding is built only when every one of them is found. If one is missing, a
 * NullPointerException names the first id that failed. The root also serves as the background
 * field, so getRoot and background return the same object.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class SelectableContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, not a separate child, because bind assigns the cast root here.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final ImageView selectedView;

  @NonNull
  public final TextView tvTitle;

  private SelectableContactBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout background, @NonNull RelativeLayout container,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivStatus, @NonNull RelativeLayout rlAvatar,
      @NonNull ImageView selectedView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.rlAvatar = rlAvatar;
    this.selectedView = selectedView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectableContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for it, but attachment is always false
    // here and is done below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.selectable_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // There is no lookup for background because it is the root. This cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout background = (RelativeLayout) rootView;

      // Each id is stored before its lookup, so after any break, id holds the one that failed.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SelectableContactBinding((RelativeLayout) rootView, background, container,
          ivAvatar, ivStatus, rlAvatar, selectedView, tvTitle);
    }
    // Turns the failed id into its resource name, in the form package:id/entry, so the message
    // shows, for example, iv_status rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
