/*
 * Holds the single TextView of the dialog_social_share layout beneath a RelativeLayout root. The
 * inflate overloads create the tree and pass it to bind. bind either returns a binding with that
 * text view or throws naming it.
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

public final class DialogSocialShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvShareDialog;

  private DialogSocialShareBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvShareDialog) {
    this.rootView = rootView;
    this.tvShareDialog = tvShareDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSocialShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_social_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialShareBinding bind(@NonNull View rootView) {
    int id;
    // The block has one lookup, so a break can only mean tv_share_dialog was not found under the
    // root.
    missingId: {
      id = R.id.tv_share_dialog;
      TextView tvShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDialog == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root of another type raises
      // ClassCastException here instead of the NullPointerException below.
      return new DialogSocialShareBinding((RelativeLayout) rootView, tvShareDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
