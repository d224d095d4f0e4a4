/*
 * Wraps the conference_settings_item layout, whose RelativeLayout root holds a schedule button, a
 * topic field, two titles, a container and two nested sub-bindings. inflate creates the tree and
 * passes its root to bind. bind finds each required child by id and wraps the two views found
 * under cb_automatic_entry and cb_public_conference with ControlCompoundButtonBinding.bind. It
 * then builds the binding from the results. A missing child stops bind with a NullPointerException
 * naming that id, so a returned binding has every field filled.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceSettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSchedule;

  @NonNull
  public final TextView btnScheduleTv;

  /**
   * Holds a nested binding rather than a plain view. bind creates it by passing the view found
   * under cb_automatic_entry to ControlCompoundButtonBinding.bind.
   */
  @NonNull
  public final ControlCompoundButtonBinding cbAutomaticEntry;

  @NonNull
  public final ControlCompoundButtonBinding cbPublicConference;

  @NonNull
  public final EditText etConferenceTopic;

  @NonNull
  public final TextView tvAutomaticEntryTitle;

  @NonNull
  public final TextView tvPublicConferenceTitle;

  @NonNull
  public final LinearLayout vgConferenceType;

  private ConferenceSettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSchedule, @NonNull TextView btnScheduleTv,
      @NonNull ControlCompoundButtonBinding cbAutomaticEntry,
      @NonNull ControlCompoundButtonBinding cbPublicConference,
      @NonNull EditText etConferenceTopic, @NonNull TextView tvAutomaticEntryTitle,
      @NonNull TextView tvPublicConferenceTitle, @NonNull LinearLayout vgConferenceType) {
    this.rootView = rootView;
    this.btnSchedule = btnSchedule;
    this.btnScheduleTv = btnScheduleTv;
    this.cbAutomaticEntry = cbAutomaticEntry;
    this.cbPublicConference = cbPublicConference;
    this.etConferenceTopic = etConferenceTopic;
    this.tvAutomaticEntryTitle = tvAutomaticEntryTitle;
    this.tvPublicConferenceTitle = tvPublicConferenceTitle;
    this.vgConferenceType = vgConferenceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, parent must be
    // non-null since addView is then called on it.
    View root = inflater.inflate(R.layout.conference_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceSettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so when a check breaks out of this block it still holds
    // the id that failed. Lookups run in the order written, and later ids are not checked once one
    // is missing.
    missingId: {
      id = R.id.btn_schedule;
      LinearLayout btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.btn_schedule_tv;
      TextView btnScheduleTv = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleTv == null) {
        break missingId;
      }

      id = R.id.cb_automatic_entry;
      // Found as a plain View because it is handed to ControlCompoundButtonBinding.bind rather
      // than stored directly. The null check comes first, so an absent view is reported under this
      // id instead of being passed on.
      View cbAutomaticEntry = ViewBindings.findChildViewById(rootView, id);
      if (cbAutomaticEntry == null) {
        break missingId;
      }
      // Built right after its view is found and before any later id is checked. Anything thrown
      // inside this nested bind therefore stops the lookup at this point.
      ControlCompoundButtonBinding binding_cbAutomaticEntry = ControlCompoundButtonBinding.bind(cbAutomaticEntry);

      id = R.id.cb_public_conference;
      View cbPublicConference = ViewBindings.findChildViewById(rootView, id);
      if (cbPublicConference == null) {
        break missingId;
      }
      ControlCompoundButtonBinding binding_cbPublicConference = ControlCompoundButtonBinding.bind(cbPublicConference);

      id = R.id.et_conference_topic;
      EditText etConferenceTopic = ViewBindings.findChildViewById(rootView, id);
      if (etConferenceTopic == null) {
        break missingId;
      }

      id = R.id.tv_automatic_entry_title;
      TextView tvAutomaticEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutomaticEntryTitle == null) {
        break missingId;
      }

      id = R.id.tv_public_conference_title;
      TextView tvPublicConferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicConferenceTitle == null) {
        break missingId;
      }

      id = R.id.vg_conference_type;
      LinearLayout vgConferenceType = ViewBindings.findChildViewById(rootView, id);
      if (vgConferenceType == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view given to bind is not a
      // RelativeLayout. Arguments go to the constructor by position, so their order must match its
      // parameter list.
      return new ConferenceSettingsItemBinding((RelativeLayout) rootView, btnSchedule,
          btnScheduleTv, binding_cbAutomaticEntry, binding_cbPublicConference, etConferenceTopic,
          tvAutomaticEntryTitle, tvPublicConferenceTitle, vgConferenceType);
    }
    // Example: with et_conference_topic missing, the four earlier lookups succeed and id holds
    // R.id.et_conference_topic. The message then ends with that id's
    // package:id/et_conference_topic name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
