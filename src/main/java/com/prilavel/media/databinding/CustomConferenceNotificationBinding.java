/*
 * Binds the custom_conference_notification layout to typed fields. Its LinearLayout root holds an
 * avatars container, user avatar and name, a status text, and containers, images and texts for the
 * end, end-sharing and pip buttons. inflate parses the layout and passes the root to bind, which
 * checks all fifteen child ids one after another and constructs the binding only when every one
 * resolves. Any absent id aborts the whole bind with a NullPointerException naming it, so a partly
 * filled binding is never returned. Fields are final and set once in the private constructor.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class CustomConferenceNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout avatarsContainer;

  @NonNull
  public final LinearLayout buttonEnd;

  @NonNull
  public final LinearLayout buttonEndSharing;

  @NonNull
  public final LinearLayout buttonPip;

  @NonNull
  public final LinearLayout confButtonsContainer;

  @NonNull
  public final TextView conferenceStatus;

  @NonNull
  public final ImageView endImage;

  @NonNull
  public final ImageView endSharingImage;

  @NonNull
  public final TextView endSharingText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView pipImage;

  @NonNull
  public final TextView pipText;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Parameters arrive in the same order bind resolves them, which is alphabetical by id. A new
   * view must be added consistently to the field list, this signature, the constructor body and
   * the call at the end of bind.
   */
  private CustomConferenceNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout avatarsContainer, @NonNull LinearLayout buttonEnd,
      @NonNull LinearLayout buttonEndSharing, @NonNull LinearLayout buttonPip,
      @NonNull LinearLayout confButtonsContainer, @NonNull TextView conferenceStatus,
      @NonNull ImageView endImage, @NonNull ImageView endSharingImage,
      @NonNull TextView endSharingText, @NonNull TextView endText, @NonNull ImageView pipImage,
      @NonNull TextView pipText, @NonNull LinearLayout textsContainer,
      @NonNull ImageView userAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarsContainer = avatarsContainer;
    this.buttonEnd = buttonEnd;
    this.buttonEndSharing = buttonEndSharing;
    this.buttonPip = buttonPip;
    this.confButtonsContainer = confButtonsContainer;
    this.conferenceStatus = conferenceStatus;
    this.endImage = endImage;
    this.endSharingImage = endSharingImage;
    this.endSharingText = endSharingText;
    this.endText = endText;
    this.pipImage = pipImage;
    this.pipText = pipText;
    this.textsContainer = textsContainer;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to bind, the inflated layout's own top view, not any parent
    // it was added to.
    return rootView;
  }

  @NonNull
  public static CustomConferenceNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomConferenceNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false against the given parent gives the root that parent's
    // layout parameters without attaching it. Attachment happens separately and only when asked,
    // and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_conference_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomConferenceNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run from avatars_container through user_name. Only the first missing one is
      // reported, so fixing one id can reveal another on the next run.
      id = R.id.avatars_container;
      RelativeLayout avatarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarsContainer == null) {
        break missingId;
      }

      id = R.id.button_end;
      LinearLayout buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.button_end_sharing;
      LinearLayout buttonEndSharing = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndSharing == null) {
        break missingId;
      }

      id = R.id.button_pip;
      LinearLayout buttonPip = ViewBindings.findChildViewById(rootView, id);
      if (buttonPip == null) {
        break missingId;
      }

      id = R.id.conf_buttons_container;
      LinearLayout confButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (confButtonsContainer == null) {
        break missingId;
      }

      id = R.id.conference_status;
      TextView conferenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (conferenceStatus == null) {
        break missingId;
      }

      id = R.id.end_image;
      ImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.end_sharing_image;
      ImageView endSharingImage = ViewBindings.findChildViewById(rootView, id);
      if (endSharingImage == null) {
        break missingId;
      }

      id = R.id.end_sharing_text;
      TextView endSharingText = ViewBindings.findChildViewById(rootView, id);
      if (endSharingText == null) {
        break missingId;
      }

      id = R.id.end_text;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.pip_image;
      ImageView pipImage = ViewBindings.findChildViewById(rootView, id);
      if (pipImage == null) {
        break missingId;
      }

      id = R.id.pip_text;
      TextView pipText = ViewBindings.findChildViewById(rootView, id);
      if (pipText == null) {
        break missingId;
      }

      id = R.id.texts_container;
      LinearLayout textsContainer = ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A different root type fails here
      // with a ClassCastException, even after all fifteen lookups have succeeded.
      return new CustomConferenceNotificationBinding((LinearLayout) rootView, avatarsContainer,
          buttonEnd, buttonEndSharing, buttonPip, confButtonsContainer, conferenceStatus, endImage,
          endSharingImage, endSharingText, endText, pipImage, pipText, textsContainer, userAvatar,
          userName);
    }
    // For example, with button_pip absent, every later lookup is skipped and id still equals
    // R.id.button_pip, so the message ends in "<package>:id/button_pip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
