/*
 * Binds the file_attach_view_layout layout to typed fields: a ConstraintLayout root holding two
 * LinearLayoutCompat selectors, a FrameLayout, a RecyclerView, a LinearLayout and four TextViews.
 * inflate creates the tree and hands the root to bind. bind finds each of the ten views in a fixed
 * order and builds the instance only when all are present. A missing view ends binding with a
 * NullPointerException naming that view's resource, and nothing is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class FileAttachViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the btn_container id, unlike rootView, which is the view bind was given.
   */
  @NonNull
  public final ConstraintLayout btnContainer;

  @NonNull
  public final LinearLayoutCompat btnSelectFromFiles;

  @NonNull
  public final LinearLayoutCompat btnSelectFromGallery;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final LinearLayout recentlyEmptyView;

  @NonNull
  public final RecyclerView rvRecently;

  @NonNull
  public final TextView tvRecentlyEmpty;

  @NonNull
  public final TextView tvRecentlyUploaded;

  @NonNull
  public final TextView tvSelectFromFiles;

  @NonNull
  public final TextView tvSelectFromGallary;

  private FileAttachViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainer,
      @NonNull LinearLayoutCompat btnSelectFromFiles,
      @NonNull LinearLayoutCompat btnSelectFromGallery, @NonNull FrameLayout divider,
      @NonNull LinearLayout recentlyEmptyView, @NonNull RecyclerView rvRecently,
      @NonNull TextView tvRecentlyEmpty, @NonNull TextView tvRecentlyUploaded,
      @NonNull TextView tvSelectFromFiles, @NonNull TextView tvSelectFromGallary) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnSelectFromFiles = btnSelectFromFiles;
    this.btnSelectFromGallery = btnSelectFromGallery;
    this.divider = divider;
    this.recentlyEmptyView = recentlyEmptyView;
    this.rvRecently = rvRecently;
    this.tvRecentlyEmpty = tvRecentlyEmpty;
    this.tvRecentlyUploaded = tvRecentlyUploaded;
    this.tvSelectFromFiles = tvSelectFromFiles;
    this.tvSelectFromGallary = tvSelectFromGallary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not into it gives the root layout params that match parent. The
    // view is attached only by addView below.
    View root = inflater.inflate(R.layout.file_attach_view_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent even though the
      // parameter is marked Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileAttachViewLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.btn_container;
      ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.btn_select_from_files;
      LinearLayoutCompat btnSelectFromFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFromFiles == null) {
        break missingId;
      }

      id = R.id.btn_select_from_gallery;
      LinearLayoutCompat btnSelectFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFromGallery == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recently_empty_view;
      LinearLayout recentlyEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyEmptyView == null) {
        break missingId;
      }

      // For example, if rv_recently is absent, the six views before it were found and the block
      // breaks here. The message names rv_recently, and the three text views after it go
      // unchecked.
      id = R.id.rv_recently;
      RecyclerView rvRecently = ViewBindings.findChildViewById(rootView, id);
      if (rvRecently == null) {
        break missingId;
      }

      id = R.id.tv_recently_empty;
      TextView tvRecentlyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyEmpty == null) {
        break missingId;
      }

      id = R.id.tv_recently_uploaded;
      TextView tvRecentlyUploaded = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyUploaded == null) {
        break missingId;
      }

      id = R.id.tv_select_from_files;
      TextView tvSelectFromFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFromFiles == null) {
        break missingId;
      }

      id = R.id.tv_select_from_gallary;
      TextView tvSelectFromGallary = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFromGallary == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned non-null. The root cast here
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FileAttachViewLayoutBinding((ConstraintLayout) rootView, btnContainer,
          btnSelectFromFiles, btnSelectFromGallery, divider, recentlyEmptyView, rvRecently,
          tvRecentlyEmpty, tvRecentlyUploaded, tvSelectFromFiles, tvSelectFromGallary);
    }
    // Resolves the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
