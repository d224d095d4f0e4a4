/*
 * Finds the children of the user_select_panel_vertical_min layout once and keeps them in final
 * fields: two ImageButtons, a GridView and the RelativeLayout root. The two inflate overloads only
 * create the view tree and, if asked, attach it. bind finds the children and rejects a tree that
 * lacks any required ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class UserSelectPanelVerticalMinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  /**
   * Only assigns; bind, the sole caller, has already checked each value for null.
   */
  private UserSelectPanelVerticalMinBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnConferenceRefresh, @NonNull ImageButton btnConferenceSpinner,
      @NonNull GridView grid) {
    this.rootView = rootView;
    this.btnConferenceRefresh = btnConferenceRefresh;
    this.btnConferenceSpinner = btnConferenceSpinner;
    this.grid = grid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectPanelVerticalMinBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelVerticalMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than here, so the view tree is complete before it
    // joins the parent.
    View root = inflater.inflate(R.layout.user_select_panel_vertical_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelVerticalMinBinding bind(@NonNull View rootView) {
    // Lookups run in declaration order; e.g. a tree with both buttons but no grid leaves id at
    // R.id.grid, and the exception names the grid.
    int id;
    missingId: {
      id = R.id.btn_conference_refresh;
      ImageButton btnConferenceRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceRefresh == null) {
        break missingId;
      }

      id = R.id.btn_conference_spinner;
      ImageButton btnConferenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceSpinner == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException instead of returning.
      return new UserSelectPanelVerticalMinBinding((RelativeLayout) rootView, btnConferenceRefresh,
          btnConferenceSpinner, grid);
    }
    // Builds the message from the resource name of whichever ID failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
