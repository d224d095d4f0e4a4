/*
 * Binds chat_media_preview_toolbar_layout, a RelativeLayout holding forward and more image buttons
 * plus display-name and time text views. Both inflate overloads build the tree without attaching
 * it, optionally add it to the given parent, and then hand the root to bind. bind resolves the
 * four children by id in declaration order. The binding is built only when all four are found, so
 * callers can use each field without null checks.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatMediaPreviewToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnMediaForward;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvTime;

  private ChatMediaPreviewToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnMediaForward, @NonNull ImageButton btnMore,
      @NonNull TextView tvDisplayName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnMediaForward = btnMediaForward;
    this.btnMore = btnMore;
    this.tvDisplayName = tvDisplayName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params derived from parent while
    // still returning the root itself for bind.
    View root = inflater.inflate(R.layout.chat_media_preview_toolbar_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // Example: a tree with btn_media_forward and btn_more but no tv_display_name leaves id at
      // R.id.tv_display_name. The tv_time lookup is skipped, and control reaches the throw below.
      id = R.id.btn_media_forward;
      ImageButton btnMediaForward = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaForward == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting the root assumes a RelativeLayout, so any other root type throws
      // ClassCastException before a binding exists.
      return new ChatMediaPreviewToolbarLayoutBinding((RelativeLayout) rootView, btnMediaForward,
          btnMore, tvDisplayName, tvTime);
    }
    // getResourceName converts the integer id into its package:id/entry form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
