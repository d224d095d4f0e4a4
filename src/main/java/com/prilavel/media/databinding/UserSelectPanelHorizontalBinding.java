/*
 * Binds the user_select_panel_horizontal layout, exposing its refresh button, spinner button and
 * grid as typed fields. Callers either inflate through one of the two inflate overloads or hand an
 * existing root to bind. Both paths meet in bind, which needs all three children and a
 * RelativeLayout root.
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

public final class UserSelectPanelHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  /**
   * Only reached from bind, so every field is known to be non-null once an instance exists.
   */
  private UserSelectPanelHorizontalBinding(@NonNull RelativeLayout rootView,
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
  public static UserSelectPanelHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true, the root is added
    // afterwards with addView and then bound.
    View root = inflater.inflate(R.layout.user_select_panel_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelHorizontalBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the labeled block can report the exact ID that
    // failed. Lookups run in the order refresh, spinner, grid and stop at the first null.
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

      return new UserSelectPanelHorizontalBinding((RelativeLayout) rootView, btnConferenceRefresh,
          btnConferenceSpinner, grid);
    }
    // getResourceName turns the numeric ID into its resource name for the message, while a missing
    // view is still reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
