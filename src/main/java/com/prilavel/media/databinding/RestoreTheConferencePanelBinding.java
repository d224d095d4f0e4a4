/*
 * Binds the restore-the-conference-panel layout: a FrameLayout root holding a TextView with id
 * txt. inflate builds the view detached and passes it to bind. bind needs only one lookup because
 * the root itself serves as restoreThePanelsView, and a missing txt raises NullPointerException
 * naming that id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class RestoreTheConferencePanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout restoreThePanelsView;

  @NonNull
  public final TextView txt;

  private RestoreTheConferencePanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout restoreThePanelsView, @NonNull TextView txt) {
    this.rootView = rootView;
    this.restoreThePanelsView = restoreThePanelsView;
    this.txt = txt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreTheConferencePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreTheConferencePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.restore_the_conference_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreTheConferencePanelBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      // No lookup happens here. findChildViewById searches only beneath the root, so the root view
      // is used directly, which makes restoreThePanelsView and getRoot() the same object. A root
      // that is not a FrameLayout fails this cast with ClassCastException.
      FrameLayout restoreThePanelsView = (FrameLayout) rootView;

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      return new RestoreTheConferencePanelBinding((FrameLayout) rootView, restoreThePanelsView,
          txt);
    }
    // Only txt can reach this line, since the root needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
