/*
 * Binds prolong_dialog_layout: a ConstraintLayout root holding prolong and reject buttons as
 * TextViews, a title, a description, a spinner border view and a TextView for the chosen prolong
 * time. inflate builds the tree, and bind resolves each child by id in a fixed order. bind throws
 * with the name of the first absent id, so a returned binding holds no null views. mainLayout
 * refers to the root itself.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ProlongDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnProlong;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final TextView extendingConferenceDescription;

  @NonNull
  public final TextView extendingConferenceTitle;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Typed as plain View, so a view of any class with the spinner_border id satisfies the lookup.
   */
  @NonNull
  public final View spinnerBorder;

  @NonNull
  public final TextView tvProlongTimeSpinner;

  private ProlongDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnProlong, @NonNull TextView btnReject,
      @NonNull TextView extendingConferenceDescription,
      @NonNull TextView extendingConferenceTitle, @NonNull ConstraintLayout mainLayout,
      @NonNull View spinnerBorder, @NonNull TextView tvProlongTimeSpinner) {
    this.rootView = rootView;
    this.btnProlong = btnProlong;
    this.btnReject = btnReject;
    this.extendingConferenceDescription = extendingConferenceDescription;
    this.extendingConferenceTitle = extendingConferenceTitle;
    this.mainLayout = mainLayout;
    this.spinnerBorder = spinnerBorder;
    this.tvProlongTimeSpinner = tvProlongTimeSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProlongDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProlongDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attachToParent true calls addView on parent, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.prolong_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProlongDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so it always holds the id that failed. For example,
    // if btn_reject and spinner_border are both absent, btn_prolong resolves, btn_reject breaks
    // out, and the message names btn_reject.
    missingId: {
      id = R.id.btn_prolong;
      TextView btnProlong = ViewBindings.findChildViewById(rootView, id);
      if (btnProlong == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.extending_conference_description;
      TextView extendingConferenceDescription = ViewBindings.findChildViewById(rootView, id);
      if (extendingConferenceDescription == null) {
        break missingId;
      }

      id = R.id.extending_conference_title;
      TextView extendingConferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (extendingConferenceTitle == null) {
        break missingId;
      }

      // mainLayout is the root cast, not a lookup, so it sets no id. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the first four lookups pass.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.spinner_border;
      View spinnerBorder = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBorder == null) {
        break missingId;
      }

      id = R.id.tv_prolong_time_spinner;
      TextView tvProlongTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvProlongTimeSpinner == null) {
        break missingId;
      }

      return new ProlongDialogLayoutBinding((ConstraintLayout) rootView, btnProlong, btnReject,
          extendingConferenceDescription, extendingConferenceTitle, mainLayout, spinnerBorder,
          tvProlongTimeSpinner);
    }
    // Runs only after a break; the resource name lets the thrown message identify the layout entry
    // to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
