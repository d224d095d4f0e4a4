/*
 * Wraps the reactions buttons layout so callers get typed references to its eleven RelativeLayout
 * children and its ConstraintLayout root. Either inflate overload creates the layout and hands the
 * root to bind. bind looks up every child by id and builds the instance only when all are found;
 * otherwise it throws, naming the first missing id. All fields are final and set once by the
 * private constructor, so the views can be read straight off the returned object.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ReactionsButtonsLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); it is the same view that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout applauseZoneSend;

  @NonNull
  public final RelativeLayout divider1;

  @NonNull
  public final RelativeLayout divider2;

  @NonNull
  public final RelativeLayout divider3;

  @NonNull
  public final RelativeLayout divider4;

  @NonNull
  public final RelativeLayout divider5;

  @NonNull
  public final RelativeLayout doorZoneSend;

  @NonNull
  public final RelativeLayout handZoneSend;

  @NonNull
  public final RelativeLayout noZoneSend;

  @NonNull
  public final RelativeLayout smileZoneSend;

  @NonNull
  public final RelativeLayout yesZoneSend;

  /**
   * Private, so instances come only from bind, which guarantees every argument is a non-null view
   * found under the same root.
   */
  private ReactionsButtonsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout applauseZoneSend, @NonNull RelativeLayout divider1,
      @NonNull RelativeLayout divider2, @NonNull RelativeLayout divider3,
      @NonNull RelativeLayout divider4, @NonNull RelativeLayout divider5,
      @NonNull RelativeLayout doorZoneSend, @NonNull RelativeLayout handZoneSend,
      @NonNull RelativeLayout noZoneSend, @NonNull RelativeLayout smileZoneSend,
      @NonNull RelativeLayout yesZoneSend) {
    this.rootView = rootView;
    this.applauseZoneSend = applauseZoneSend;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.doorZoneSend = doorZoneSend;
    this.handZoneSend = handZoneSend;
    this.noZoneSend = noZoneSend;
    this.smileZoneSend = smileZoneSend;
    this.yesZoneSend = yesZoneSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionsButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes are not turned into LayoutParams,
    // so the view has no parent-specific params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionsButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate returns
    // the parent rather than the new view when it attaches. Keeping root as the layout's own root
    // lets bind cast it and search under it.
    View root = inflater.inflate(R.layout.reactions_buttons_layout, parent, false);
    // attachToParent true with a null parent fails with NullPointerException on addView, so
    // attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionsButtonsLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. If both divider3 and smile_zone_send are
      // absent, the exception names divider3 because it is reached first.
      id = R.id.applause_zone_send;
      RelativeLayout applauseZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (applauseZoneSend == null) {
        break missingId;
      }

      id = R.id.divider1;
      RelativeLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      RelativeLayout divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      RelativeLayout divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      RelativeLayout divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      RelativeLayout divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.door_zone_send;
      RelativeLayout doorZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (doorZoneSend == null) {
        break missingId;
      }

      id = R.id.hand_zone_send;
      RelativeLayout handZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (handZoneSend == null) {
        break missingId;
      }

      id = R.id.no_zone_send;
      RelativeLayout noZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (noZoneSend == null) {
        break missingId;
      }

      id = R.id.smile_zone_send;
      RelativeLayout smileZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (smileZoneSend == null) {
        break missingId;
      }

      id = R.id.yes_zone_send;
      RelativeLayout yesZoneSend = ViewBindings.findChildViewById(rootView, id);
      if (yesZoneSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      // Each child's type is checked at its own assignment above, since findChildViewById returns
      // whatever type the receiving variable declares.
      return new ReactionsButtonsLayoutBinding((ConstraintLayout) rootView, applauseZoneSend,
          divider1, divider2, divider3, divider4, divider5, doorZoneSend, handZoneSend, noZoneSend,
          smileZoneSend, yesZoneSend);
    }
    // getResourceName gives the "package:id/name" form. For example, a layout lacking only
    // yes_zone_send passes ten lookups and reports the name ending in id/yes_zone_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
