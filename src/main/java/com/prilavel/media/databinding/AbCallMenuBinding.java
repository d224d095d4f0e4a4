/*
 * Wraps the ab_call_menu layout, a LinearLayout root with four required TextView children, in a
 * holder of typed references. Callers use inflate to build and bind in one step, or bind on a view
 * tree they already have; either way every field is filled or an exception is thrown.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AbCallMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioCallFirst;

  @NonNull
  public final TextView audioCallSecond;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView videoCall;

  /**
   * Private so that instances come only from bind, after every view has been checked as present.
   */
  private AbCallMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView audioCallFirst,
      @NonNull TextView audioCallSecond, @NonNull TextView displayName,
      @NonNull TextView videoCall) {
    this.rootView = rootView;
    this.audioCallFirst = audioCallFirst;
    this.audioCallSecond = audioCallSecond;
    this.displayName = displayName;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbCallMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbCallMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is not added twice; the parent, if any, only supplies
    // layout params until the manual addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ab_call_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbCallMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // The checks run in field order, each setting id first; the first null jumps past the return
    // with id still naming that view.
    missingId: {
      id = R.id.audio_call_first;
      TextView audioCallFirst = ViewBindings.findChildViewById(rootView, id);
      if (audioCallFirst == null) {
        break missingId;
      }

      id = R.id.audio_call_second;
      TextView audioCallSecond = ViewBindings.findChildViewById(rootView, id);
      if (audioCallSecond == null) {
        break missingId;
      }

      id = R.id.display_name;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.video_call;
      TextView videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another type throws ClassCastException
      // even when all four children were found.
      return new AbCallMenuBinding((LinearLayout) rootView, audioCallFirst, audioCallSecond,
          displayName, videoCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
