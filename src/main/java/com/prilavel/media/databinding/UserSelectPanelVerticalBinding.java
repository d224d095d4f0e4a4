/*
 * Gives code that holds the user_select_panel_vertical layout direct fields for its refresh
 * button, spinner button and grid, plus the RelativeLayout root through getRoot. Inflating and
 * binding are split. inflate builds the views and can attach them, then bind finds the children by
 * ID and either builds the instance or throws.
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

public final class UserSelectPanelVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  /**
   * Kept private so instances exist only after bind has found all three children.
   */
  private UserSelectPanelVerticalBinding(@NonNull RelativeLayout rootView,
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
  public static UserSelectPanelVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here while attaching false still lets the inflater build layout params
    // suited to the parent's type.
    View root = inflater.inflate(R.layout.user_select_panel_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelVerticalBinding bind(@NonNull View rootView) {
    // The labeled block is a single exit for failed lookups: every null result breaks to the same
    // throw, and id records which lookup it was.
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

      return new UserSelectPanelVerticalBinding((RelativeLayout) rootView, btnConferenceRefresh,
          btnConferenceSpinner, grid);
    }
    // Turns the failing numeric ID into its resource name, so the message names the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
