/*
 * Binds the send_media_panel_layout layout, whose root is a ConstraintLayout, to typed fields for
 * six children plus the root exposed again as sendView. Inflating creates the tree and hands its
 * root to bind, which looks the children up in a fixed order. It stops at the first absent id and
 * throws a NullPointerException with that id's resource name. A returned binding therefore never
 * holds a null field.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class SendMediaPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView apivBtnSend;

  @NonNull
  public final RelativeLayout backgroundCount;

  /**
   * Typed as plain View, so any kind of view with this id satisfies the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final RelativeLayout btnSend;

  @NonNull
  public final EditText etAttachComment;

  /**
   * This is the same object as the root, assigned from the cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout sendView;

  @NonNull
  public final TextView tvCount;

  private SendMediaPanelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView apivBtnSend, @NonNull RelativeLayout backgroundCount,
      @NonNull View backgroundView, @NonNull RelativeLayout btnSend,
      @NonNull EditText etAttachComment, @NonNull ConstraintLayout sendView,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.apivBtnSend = apivBtnSend;
    this.backgroundCount = backgroundCount;
    this.backgroundView = backgroundView;
    this.btnSend = btnSend;
    this.etAttachComment = etAttachComment;
    this.sendView = sendView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendMediaPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendMediaPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Adding the root to the parent is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.send_media_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendMediaPanelLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.apiv_btnSend;
      // findChildViewById is generic, so assigning the result to a typed local inserts a cast. A
      // view with this id but of another class throws ClassCastException rather than returning
      // null.
      AppCompatImageView apivBtnSend = ViewBindings.findChildViewById(rootView, id);
      if (apivBtnSend == null) {
        break missingId;
      }

      id = R.id.background_count;
      RelativeLayout backgroundCount = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCount == null) {
        break missingId;
      }

      id = R.id.background_view;
      // A View target accepts whatever is found, so the only failure here is an absent id.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_send;
      RelativeLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_attach_comment;
      EditText etAttachComment = ViewBindings.findChildViewById(rootView, id);
      if (etAttachComment == null) {
        break missingId;
      }

      // The root is cast in place instead of being looked up. A non-ConstraintLayout root throws
      // ClassCastException here, after five lookups have already passed.
      ConstraintLayout sendView = (ConstraintLayout) rootView;

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new SendMediaPanelLayoutBinding((ConstraintLayout) rootView, apivBtnSend,
          backgroundCount, backgroundView, btnSend, etAttachComment, sendView, tvCount);
    }
    // Reports the first missing id by its resource name, for example one ending in tv_count if
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
