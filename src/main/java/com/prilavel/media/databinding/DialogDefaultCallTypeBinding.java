/*
 * Binds the dialog_default_call_type layout, whose root is a ConstraintLayout, to typed fields for
 * four TextViews and a RelativeLayout. inflate inflates the layout and hands its root to bind,
 * which finds all five children by id in a fixed order and throws naming the first one missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogDefaultCallTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAskEachTime and btnSelect are declared as TextView, not as a button class, so the binding
   * exposes only TextView methods for them.
   */
  @NonNull
  public final TextView btnAskEachTime;

  @NonNull
  public final TextView btnSelect;

  /**
   * A RelativeLayout found by id among the root's descendants, distinct from the ConstraintLayout
   * root.
   */
  @NonNull
  public final RelativeLayout buttonsContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDefaultCallTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAskEachTime, @NonNull TextView btnSelect,
      @NonNull RelativeLayout buttonsContainer, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAskEachTime = btnAskEachTime;
    this.btnSelect = btnSelect;
    this.buttonsContainer = buttonsContainer;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultCallTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is always the layout root; attaching,
    // when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.dialog_default_call_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultCallTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order of checks: btnAskEachTime, btnSelect, buttonsContainer, text, title; with text and
      // btnSelect both absent, the message names btnSelect.
      id = R.id.btnAskEachTime;
      TextView btnAskEachTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAskEachTime == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; only then are the five found
      // children stored.
      return new DialogDefaultCallTypeBinding((ConstraintLayout) rootView, btnAskEachTime,
          btnSelect, buttonsContainer, text, title);
    }
    // getResourceName expands the failing id to its package:type/entry name, for example ending in
    // id/buttonsContainer when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
