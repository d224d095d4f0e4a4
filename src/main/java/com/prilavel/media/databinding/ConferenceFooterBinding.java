/*
 * Binds the conference_footer layout, exposing its ConstraintLayout root and five ConferenceButton
 * children: cam, hangup, mic, settingsBtn and speaker. Both inflate methods end in bind, which
 * resolves each button by id in a fixed order and builds the instance only once all are found. The
 * first id that cannot be found is turned into its resource name and thrown in a
 * NullPointerException. A layout change that drops a button therefore fails on bind, not later on
 * field access.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.ConferenceButton;

public final class ConferenceFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConferenceButton cam;

  /**
   * Refers to the same ConstraintLayout as rootView; there is no separate child with this name.
   */
  @NonNull
  public final ConstraintLayout conferenceFooterRoot;

  @NonNull
  public final ConferenceButton hangup;

  @NonNull
  public final ConferenceButton mic;

  @NonNull
  public final ConferenceButton settingsBtn;

  @NonNull
  public final ConferenceButton speaker;

  private ConferenceFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConferenceButton cam, @NonNull ConstraintLayout conferenceFooterRoot,
      @NonNull ConferenceButton hangup, @NonNull ConferenceButton mic,
      @NonNull ConferenceButton settingsBtn, @NonNull ConferenceButton speaker) {
    this.rootView = rootView;
    this.cam = cam;
    this.conferenceFooterRoot = conferenceFooterRoot;
    this.hangup = hangup;
    this.mic = mic;
    this.settingsBtn = settingsBtn;
    this.speaker = speaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cam;
      ConferenceButton cam = ViewBindings.findChildViewById(rootView, id);
      if (cam == null) {
        break missingId;
      }

      // This cast runs after the cam lookup, so a layout missing cam reports the missing id before
      // a wrong root type could raise ClassCastException.
      ConstraintLayout conferenceFooterRoot = (ConstraintLayout) rootView;

      id = R.id.hangup;
      ConferenceButton hangup = ViewBindings.findChildViewById(rootView, id);
      if (hangup == null) {
        break missingId;
      }

      id = R.id.mic;
      ConferenceButton mic = ViewBindings.findChildViewById(rootView, id);
      if (mic == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      ConferenceButton settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.speaker;
      ConferenceButton speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      return new ConferenceFooterBinding((ConstraintLayout) rootView, cam, conferenceFooterRoot,
          hangup, mic, settingsBtn, speaker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
