/*
 * Wraps the choose_background_popup layout so callers get its grid, label, popupRoot and root
 * views as typed fields instead of repeated lookups. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or pass an already inflated view straight to
 * bind. bind looks up each child by id and builds the instance only when all three are found.
 * getRoot hands back the outer LinearLayout for adding to a window or parent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.media.R;

public final class ChooseBackgroundPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout grid;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialCardView popupRoot;

  /**
   * Same object as the value getRoot returns; bind fills both from the one rootView.
   */
  @NonNull
  public final LinearLayout root;

  private ChooseBackgroundPopupBinding(@NonNull LinearLayout rootView, @NonNull GridLayout grid,
      @NonNull TextView label, @NonNull MaterialCardView popupRoot, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.grid = grid;
    this.label = label;
    this.popupRoot = popupRoot;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBackgroundPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseBackgroundPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent to build layout
    // params for the root, while the add is done below. If attachToParent is true, parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.choose_background_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseBackgroundPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.grid;
      GridLayout grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.popupRoot;
      MaterialCardView popupRoot = ViewBindings.findChildViewById(rootView, id);
      if (popupRoot == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      return new ChooseBackgroundPopupBinding((LinearLayout) rootView, grid, label, popupRoot,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
