/*
 * Gives typed access to the audio_list ListView inside the conference_audio_view layout, whose
 * root is a RelativeLayout. Both inflate methods inflate that layout and hand the result to bind.
 * bind finds the list by id and fails with the missing id's resource name if it is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceAudioViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView audioList;

  private ConferenceAudioViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView audioList) {
    this.rootView = rootView;
    this.audioList = audioList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params fit it; the view is added by hand below, and a
    // true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.conference_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceAudioViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.audio_list;
      ListView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other view type passed to bind
      // throws ClassCastException here.
      return new ConferenceAudioViewBinding((RelativeLayout) rootView, audioList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
