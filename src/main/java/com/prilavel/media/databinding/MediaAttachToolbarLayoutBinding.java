/*
 * Binds the media-attach toolbar, a RelativeLayout root holding a back image and a folder spinner,
 * to typed fields. Each inflate overload passes its new view to bind, which finds the back image
 * first and then the spinner. The first child missing stops binding with a NullPointerException
 * naming its id, so an instance always carries both views.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class MediaAttachToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Spinner spinnerFolders;

  private MediaAttachToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull Spinner spinnerFolders) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.spinnerFolders = spinnerFolders;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAttachToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAttachToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the view is added on the next line if
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.media_attach_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAttachToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search keeps the failing id available once control leaves the
      // labeled block.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.spinner_folders;
      Spinner spinnerFolders = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFolders == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a RelativeLayout; otherwise ClassCastException
      // is thrown.
      return new MediaAttachToolbarLayoutBinding((RelativeLayout) rootView, ivBack,
          spinnerFolders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
