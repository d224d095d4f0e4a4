/*
 * Binds the dialog_about_conference layout to typed fields so callers reach its views without
 * repeated lookups. An instance comes from one of the inflate overloads, which inflate the layout
 * and hand its root to bind. It can also come from bind called directly on a view already inflated
 * from that layout. bind looks up twenty-three child ids in a fixed order and builds the object
 * only when every one is found; otherwise it throws, naming the first id that was missing. The
 * object then holds nothing but these final view references and the ScrollView root that getRoot
 * returns.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

/**
 * Implements ViewBinding so code that works with any binding can fetch the root through getRoot;
 * instances come only from bind, because the constructor is private.
 */
public final class DialogAboutConferenceBinding implements ViewBinding {
  /**
   * The view passed to bind, kept under its ScrollView type; it is never looked up by id, so the
   * root itself needs no id in the layout.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the child found under the snake-case form of its name, such as
   * btn_cancel for btnCancel or prolong_conference_tv for prolongConferenceTv, and bind guarantees
   * none of them is null.
   */
  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnCopyLink;

  @NonNull
  public final CheckBox checkbox;

  /**
   * checkboxRoot, checkboxWaitingRoomRoot and timeContainer are typed LinearLayout, so if the
   * layout gave one of those ids another view class, bind would fail with ClassCastException at
   * that lookup rather than with the missing-view error.
   */
  @NonNull
  public final LinearLayout checkboxRoot;

  @NonNull
  public final CheckBox checkboxWaitingRoom;

  @NonNull
  public final LinearLayout checkboxWaitingRoomRoot;

  @NonNull
  public final TextView conferenceMode;

  @NonNull
  public final TextView conferenceModeTitle;

  @NonNull
  public final TextView conferenceOwner;

  @NonNull
  public final TextView conferenceOwnerTitle;

  @NonNull
  public final TextView conferenceTitle;

  @NonNull
  public final TextView connectionLink;

  @NonNull
  public final TextView connectionLinkTitle;

  @NonNull
  public final TextView endTimeExtendingTime;

  @NonNull
  public final TextView endTimeTitle;

  @NonNull
  public final TextView endTimeValue;

  @NonNull
  public final TextView prolongConferenceTv;

  @NonNull
  public final TextView startTimeTitle;

  @NonNull
  public final TextView startTimeValue;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckBoxText;

  @NonNull
  public final TextView tvCheckBoxWaitingRoomText;

  /**
   * Only stores what it is given; every presence check happens in bind before this runs, and bind
   * must pass the views in this parameter order.
   */
  private DialogAboutConferenceBinding(@NonNull ScrollView rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnCopyLink, @NonNull CheckBox checkbox,
      @NonNull LinearLayout checkboxRoot, @NonNull CheckBox checkboxWaitingRoom,
      @NonNull LinearLayout checkboxWaitingRoomRoot, @NonNull TextView conferenceMode,
      @NonNull TextView conferenceModeTitle, @NonNull TextView conferenceOwner,
      @NonNull TextView conferenceOwnerTitle, @NonNull TextView conferenceTitle,
      @NonNull TextView connectionLink, @NonNull TextView connectionLinkTitle,
      @NonNull TextView endTimeExtendingTime, @NonNull TextView endTimeTitle,
      @NonNull TextView endTimeValue, @NonNull TextView prolongConferenceTv,
      @NonNull TextView startTimeTitle, @NonNull TextView startTimeValue,
      @NonNull LinearLayout timeContainer, @NonNull TextView title,
      @NonNull TextView tvCheckBoxText, @NonNull TextView tvCheckBoxWaitingRoomText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCopyLink = btnCopyLink;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.checkboxWaitingRoom = checkboxWaitingRoom;
    this.checkboxWaitingRoomRoot = checkboxWaitingRoomRoot;
    this.conferenceMode = conferenceMode;
    this.conferenceModeTitle = conferenceModeTitle;
    this.conferenceOwner = conferenceOwner;
    this.conferenceOwnerTitle = conferenceOwnerTitle;
    this.conferenceTitle = conferenceTitle;
    this.connectionLink = connectionLink;
    this.connectionLinkTitle = connectionLinkTitle;
    this.endTimeExtendingTime = endTimeExtendingTime;
    this.endTimeTitle = endTimeTitle;
    this.endTimeValue = endTimeValue;
    this.prolongConferenceTv = prolongConferenceTv;
    this.startTimeTitle = startTimeTitle;
    this.startTimeValue = startTimeValue;
    this.timeContainer = timeContainer;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
    this.tvCheckBoxWaitingRoomText = tvCheckBoxWaitingRoomText;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers get the
   * scrolling root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the root's layout attributes are not
   * turned into layout params and the view is left unattached.
   */
  @NonNull
  public static DialogAboutConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only to build layout params for the root
    // and returns the root itself, not parent; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_about_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required id still throws even though the
    // view was already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids. Lookups run in the order below, so when
   * several ids are missing the exception names the earliest: with both checkbox and title absent
   * it reports checkbox.
   */
  @NonNull
  public static DialogAboutConferenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the id whose
      // lookup returned null.
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_copy_link;
      ImageView btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      id = R.id.checkbox_waiting_room;
      CheckBox checkboxWaitingRoom = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWaitingRoom == null) {
        break missingId;
      }

      id = R.id.checkbox_waiting_room_root;
      LinearLayout checkboxWaitingRoomRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWaitingRoomRoot == null) {
        break missingId;
      }

      id = R.id.conference_mode;
      TextView conferenceMode = ViewBindings.findChildViewById(rootView, id);
      if (conferenceMode == null) {
        break missingId;
      }

      id = R.id.conference_mode_title;
      TextView conferenceModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceModeTitle == null) {
        break missingId;
      }

      id = R.id.conference_owner;
      TextView conferenceOwner = ViewBindings.findChildViewById(rootView, id);
      if (conferenceOwner == null) {
        break missingId;
      }

      id = R.id.conference_owner_title;
      TextView conferenceOwnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceOwnerTitle == null) {
        break missingId;
      }

      id = R.id.conference_title;
      TextView conferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceTitle == null) {
        break missingId;
      }

      id = R.id.connection_link;
      TextView connectionLink = ViewBindings.findChildViewById(rootView, id);
      if (connectionLink == null) {
        break missingId;
      }

      id = R.id.connection_link_title;
      TextView connectionLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectionLinkTitle == null) {
        break missingId;
      }

      id = R.id.end_time_extending_time;
      TextView endTimeExtendingTime = ViewBindings.findChildViewById(rootView, id);
      if (endTimeExtendingTime == null) {
        break missingId;
      }

      id = R.id.end_time_title;
      TextView endTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTitle == null) {
        break missingId;
      }

      id = R.id.end_time_value;
      TextView endTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (endTimeValue == null) {
        break missingId;
      }

      id = R.id.prolong_conference_tv;
      TextView prolongConferenceTv = ViewBindings.findChildViewById(rootView, id);
      if (prolongConferenceTv == null) {
        break missingId;
      }

      id = R.id.start_time_title;
      TextView startTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTitle == null) {
        break missingId;
      }

      id = R.id.start_time_value;
      TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      id = R.id.tv_check_box_waiting_room_text;
      TextView tvCheckBoxWaitingRoomText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxWaitingRoomText == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a ScrollView; any other root class throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogAboutConferenceBinding((ScrollView) rootView, btnCancel, btnCopyLink,
          checkbox, checkboxRoot, checkboxWaitingRoom, checkboxWaitingRoomRoot, conferenceMode,
          conferenceModeTitle, conferenceOwner, conferenceOwnerTitle, conferenceTitle,
          connectionLink, connectionLinkTitle, endTimeExtendingTime, endTimeTitle, endTimeValue,
          prolongConferenceTv, startTimeTitle, startTimeValue, timeContainer, title, tvCheckBoxText,
          tvCheckBoxWaitingRoomText);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name, so a
    // missing end_time_value yields a message ending in id/end_time_value.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
