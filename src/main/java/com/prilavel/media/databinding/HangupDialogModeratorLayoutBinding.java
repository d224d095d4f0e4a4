/*
 * Gives typed access to the views of the hangup_dialog_moderator_layout layout: title, cancel and
 * positive controls numbered 1 and 2, plus two containers. Either inflate overload builds the tree
 * and passes its root to bind, which looks up eight children by id in a fixed order. The holder is
 * constructed only if every lookup succeeds. The first missing view stops binding with an
 * exception naming its id.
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

public final class HangupDialogModeratorLayoutBinding implements ViewBinding {
  /**
   * Separate from moderatorLayout: that field comes from a child lookup, while this is the view
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Cancel and positive entries are typed as RelativeLayout, so the views under these ids must be
   * RelativeLayouts or subclasses.
   */
  @NonNull
  public final RelativeLayout cancelButtonModerator1;

  @NonNull
  public final RelativeLayout cancelButtonModerator2;

  @NonNull
  public final RelativeLayout moderatorLayout;

  @NonNull
  public final RelativeLayout moderatorLayoutPart2;

  @NonNull
  public final RelativeLayout positiveButtonModerator1;

  @NonNull
  public final RelativeLayout positiveButtonModerator2;

  @NonNull
  public final TextView titleModerator1;

  @NonNull
  public final TextView titleModerator2;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private HangupDialogModeratorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelButtonModerator1,
      @NonNull RelativeLayout cancelButtonModerator2, @NonNull RelativeLayout moderatorLayout,
      @NonNull RelativeLayout moderatorLayoutPart2,
      @NonNull RelativeLayout positiveButtonModerator1,
      @NonNull RelativeLayout positiveButtonModerator2, @NonNull TextView titleModerator1,
      @NonNull TextView titleModerator2) {
    this.rootView = rootView;
    this.cancelButtonModerator1 = cancelButtonModerator1;
    this.cancelButtonModerator2 = cancelButtonModerator2;
    this.moderatorLayout = moderatorLayout;
    this.moderatorLayoutPart2 = moderatorLayoutPart2;
    this.positiveButtonModerator1 = positiveButtonModerator1;
    this.positiveButtonModerator2 = positiveButtonModerator2;
    this.titleModerator1 = titleModerator1;
    this.titleModerator2 = titleModerator2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HangupDialogModeratorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so inflation creates no parent-specific layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HangupDialogModeratorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.hangup_dialog_moderator_layout, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HangupDialogModeratorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the order of the fields, and id is reassigned before each one, so a break
    // leaves the failing id in place. Example: if the two cancel layouts and moderator_layout are
    // found but moderator_layout_part2 is not, id is R.id.moderator_layout_part2 and the four
    // later lookups never run.
    missingId: {
      id = R.id.cancel_button_moderator1;
      RelativeLayout cancelButtonModerator1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonModerator1 == null) {
        break missingId;
      }

      id = R.id.cancel_button_moderator2;
      RelativeLayout cancelButtonModerator2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonModerator2 == null) {
        break missingId;
      }

      id = R.id.moderator_layout;
      RelativeLayout moderatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (moderatorLayout == null) {
        break missingId;
      }

      id = R.id.moderator_layout_part2;
      RelativeLayout moderatorLayoutPart2 = ViewBindings.findChildViewById(rootView, id);
      if (moderatorLayoutPart2 == null) {
        break missingId;
      }

      id = R.id.positive_button_moderator1;
      RelativeLayout positiveButtonModerator1 = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonModerator1 == null) {
        break missingId;
      }

      id = R.id.positive_button_moderator2;
      RelativeLayout positiveButtonModerator2 = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonModerator2 == null) {
        break missingId;
      }

      id = R.id.title_moderator1;
      TextView titleModerator1 = ViewBindings.findChildViewById(rootView, id);
      if (titleModerator1 == null) {
        break missingId;
      }

      id = R.id.title_moderator2;
      TextView titleModerator2 = ViewBindings.findChildViewById(rootView, id);
      if (titleModerator2 == null) {
        break missingId;
      }

      // Only reached after all eight lookups returned views; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new HangupDialogModeratorLayoutBinding((RelativeLayout) rootView,
          cancelButtonModerator1, cancelButtonModerator2, moderatorLayout, moderatorLayoutPart2,
          positiveButtonModerator1, positiveButtonModerator2, titleModerator1, titleModerator2);
    }
    // getResourceName yields a readable name such as package:id/title_moderator2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
