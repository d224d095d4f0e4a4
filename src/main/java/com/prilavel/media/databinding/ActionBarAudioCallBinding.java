/*
 * Wraps the action_bar_audio_call layout: a RelativeLayout root holding an ImageView, a
 * ToggleButton and a TextView, each found by ID in bind. actionBarParent is not a child but the
 * root itself, so it and getRoot return the same view. inflate and bind form one path: inflate
 * only builds the tree and, if asked, attaches it, then leaves all lookups to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ActionBarAudioCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBarParent;

  @NonNull
  public final ImageView ivCallType;

  @NonNull
  public final ToggleButton toggleCameraBtn;

  @NonNull
  public final TextView tvActionBarTitle;

  private ActionBarAudioCallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBarParent, @NonNull ImageView ivCallType,
      @NonNull ToggleButton toggleCameraBtn, @NonNull TextView tvActionBarTitle) {
    this.rootView = rootView;
    this.actionBarParent = actionBarParent;
    this.ivCallType = ivCallType;
    this.toggleCameraBtn = toggleCameraBtn;
    this.tvActionBarTitle = tvActionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.action_bar_audio_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarAudioCallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException first and the missing-ID error is never reached.
      RelativeLayout actionBarParent = (RelativeLayout) rootView;

      id = R.id.iv_call_type;
      ImageView ivCallType = ViewBindings.findChildViewById(rootView, id);
      if (ivCallType == null) {
        break missingId;
      }

      id = R.id.toggle_camera_btn;
      ToggleButton toggleCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraBtn == null) {
        break missingId;
      }

      id = R.id.tv_action_bar_title;
      TextView tvActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      return new ActionBarAudioCallBinding((RelativeLayout) rootView, actionBarParent, ivCallType,
          toggleCameraBtn, tvActionBarTitle);
    }
    // Reached only through break; id still holds whichever of the three IDs was being checked when
    // its view came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
