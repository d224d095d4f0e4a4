/*
 * Binds a switch row layout whose RelativeLayout root also serves as the container field, holding
 * a SwitchCompat and a divider image. bind checks the two children in order. If one is missing, it
 * throws a NullPointerException with the first missing id's name.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class MultySelectSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This refers to the same view as the root; bind assigns it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SwitchCompat itemSwitch;

  @NonNull
  public final ImageView switchDivider;

  private MultySelectSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull SwitchCompat itemSwitch,
      @NonNull ImageView switchDivider) {
    this.rootView = rootView;
    this.container = container;
    this.itemSwitch = itemSwitch;
    this.switchDivider = switchDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultySelectSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultySelectSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the row root, so bind can cast it.
    // Attaching follows only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.multy_select_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultySelectSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is set for this step, so a root that is not a RelativeLayout fails here with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.item_switch;
      SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.switch_divider;
      ImageView switchDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      return new MultySelectSwitchBinding((RelativeLayout) rootView, container, itemSwitch,
          switchDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
