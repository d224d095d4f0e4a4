/*
 * Places the attach panel layout's views into a parent supplied by the caller and keeps typed
 * references to six attach buttons, their six icons, a panel frame and a column container. Unlike
 * a binding with its own root, inflate adds the views straight into parent and then binds parent
 * itself, so getRoot returns the caller's container and not a view from this layout. bind checks
 * all fourteen IDs in a fixed order and throws on the first one that is absent, so callers get
 * either every reference or none.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatAttachPanelLayoutBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view was given to bind; it is typed as a
   * plain View because it comes from outside the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout btnAttachAudio;

  @NonNull
  public final RelativeLayout btnAttachCamera;

  @NonNull
  public final RelativeLayout btnAttachFile;

  @NonNull
  public final RelativeLayout btnAttachGallery;

  @NonNull
  public final RelativeLayout btnAttachLocation;

  @NonNull
  public final RelativeLayout btnAttachVideo;

  /**
   * Found as a descendant of the root, not taken as the root itself.
   */
  @NonNull
  public final FrameLayout chatAttachPanel;

  @NonNull
  public final LinearLayout column1;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivVideo;

  private ChatAttachPanelLayoutBinding(@NonNull View rootView, @NonNull RelativeLayout btnAttachAudio,
      @NonNull RelativeLayout btnAttachCamera, @NonNull RelativeLayout btnAttachFile,
      @NonNull RelativeLayout btnAttachGallery, @NonNull RelativeLayout btnAttachLocation,
      @NonNull RelativeLayout btnAttachVideo, @NonNull FrameLayout chatAttachPanel,
      @NonNull LinearLayout column1, @NonNull ImageView ivAudio, @NonNull ImageView ivCamera,
      @NonNull ImageView ivFile, @NonNull ImageView ivGallery, @NonNull ImageView ivLocation,
      @NonNull ImageView ivVideo) {
    this.rootView = rootView;
    this.btnAttachAudio = btnAttachAudio;
    this.btnAttachCamera = btnAttachCamera;
    this.btnAttachFile = btnAttachFile;
    this.btnAttachGallery = btnAttachGallery;
    this.btnAttachLocation = btnAttachLocation;
    this.btnAttachVideo = btnAttachVideo;
    this.chatAttachPanel = chatAttachPanel;
    this.column1 = column1;
    this.ivAudio = ivAudio;
    this.ivCamera = ivCamera;
    this.ivFile = ivFile;
    this.ivGallery = ivGallery;
    this.ivLocation = ivLocation;
    this.ivVideo = ivVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check fails early with a message that names the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no addView step is needed
    // and the returned view is not kept.
    inflater.inflate(R.layout.chat_attach_panel_layout, parent);
    // Binds parent and not the inflated result, so the lookups search everything under parent,
    // including children that were there before this call.
    return bind(parent);
  }

  @NonNull
  public static ChatAttachPanelLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for; a break out of the labeled block jumps to the
    // throw with this value intact.
    int id;
    missingId: {
      // Button containers are checked first, then the panel and column, then the icons; if several
      // are missing, the one that comes first in this order is named, e.g. btn_attach_audio before
      // iv_video.
      id = R.id.btn_attach_audio;
      RelativeLayout btnAttachAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachAudio == null) {
        break missingId;
      }

      id = R.id.btn_attach_camera;
      RelativeLayout btnAttachCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachCamera == null) {
        break missingId;
      }

      id = R.id.btn_attach_file;
      RelativeLayout btnAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachFile == null) {
        break missingId;
      }

      id = R.id.btn_attach_gallery;
      RelativeLayout btnAttachGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachGallery == null) {
        break missingId;
      }

      id = R.id.btn_attach_location;
      RelativeLayout btnAttachLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachLocation == null) {
        break missingId;
      }

      id = R.id.btn_attach_video;
      RelativeLayout btnAttachVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachVideo == null) {
        break missingId;
      }

      id = R.id.chat_attach_panel;
      FrameLayout chatAttachPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachPanel == null) {
        break missingId;
      }

      id = R.id.column1;
      LinearLayout column1 = ViewBindings.findChildViewById(rootView, id);
      if (column1 == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_file;
      ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, so every public field of the
      // result is set.
      return new ChatAttachPanelLayoutBinding(rootView, btnAttachAudio, btnAttachCamera,
          btnAttachFile, btnAttachGallery, btnAttachLocation, btnAttachVideo, chatAttachPanel,
          column1, ivAudio, ivCamera, ivFile, ivGallery, ivLocation, ivVideo);
    }
    // Resolves the numeric ID to a name such as package:id/iv_file so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
