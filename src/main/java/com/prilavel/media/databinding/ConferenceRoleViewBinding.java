/*
 * Wraps the conference_role_view layout so callers get typed references to its root and six
 * required child views instead of repeated lookups. Both inflate overloads build the view tree and
 * end in bind, so fresh views and views inflated elsewhere pass the same check. bind finds each
 * child by id, throws if any is absent, and otherwise builds the binding from the results. Callers
 * then read the public fields directly.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceRoleViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnGoPodium;

  @NonNull
  public final RelativeLayout btnLeavePodium;

  @NonNull
  public final RelativeLayout btnReplica;

  @NonNull
  public final ImageView icRemark;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private ConferenceRoleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnGoPodium, @NonNull RelativeLayout btnLeavePodium,
      @NonNull RelativeLayout btnReplica, @NonNull ImageView icRemark,
      @NonNull ImageView statusIcon, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.btnGoPodium = btnGoPodium;
    this.btnLeavePodium = btnLeavePodium;
    this.btnReplica = btnReplica;
    this.icRemark = icRemark;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceRoleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout parameters from a container
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceRoleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout parameters for it, and attaching
    // is done separately below. With attachToParent true, parent must be non-null because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.conference_role_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceRoleViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first view not found. Views are checked in the order listed, and the first
    // absence stops the search.
    missingId: {
      id = R.id.btn_go_podium;
      RelativeLayout btnGoPodium = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPodium == null) {
        break missingId;
      }

      id = R.id.btn_leave_podium;
      RelativeLayout btnLeavePodium = ViewBindings.findChildViewById(rootView, id);
      if (btnLeavePodium == null) {
        break missingId;
      }

      id = R.id.btn_replica;
      RelativeLayout btnReplica = ViewBindings.findChildViewById(rootView, id);
      if (btnReplica == null) {
        break missingId;
      }

      id = R.id.ic_remark;
      ImageView icRemark = ViewBindings.findChildViewById(rootView, id);
      if (icRemark == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ConferenceRoleViewBinding((ConstraintLayout) rootView, btnGoPodium,
          btnLeavePodium, btnReplica, icRemark, statusIcon, statusText);
    }
    // Example: if btn_leave_podium is absent, id still holds R.id.btn_leave_podium.
    // getResourceName turns it into a package:id/btn_leave_podium string, and the exception
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
