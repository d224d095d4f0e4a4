/*
 * Binds prolong_conference_spinner_item, a ConstraintLayout root with one TextView for a prolong
 * time. mainLayout is the root itself, so only tv_prolong_time is looked up, and bind throws
 * unless it is found.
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

public final class ProlongConferenceSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvProlongTime;

  private ProlongConferenceSpinnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvProlongTime) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.tvProlongTime = tvProlongTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProlongConferenceSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProlongConferenceSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind runs on the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.prolong_conference_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProlongConferenceSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as mainLayout. The cast happens before id is set, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tv_prolong_time;
      TextView tvProlongTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProlongTime == null) {
        break missingId;
      }

      // rootView and mainLayout are passed as the same object.
      return new ProlongConferenceSpinnerItemBinding((ConstraintLayout) rootView, mainLayout,
          tvProlongTime);
    }
    // With a single lookup, this message can only name tv_prolong_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
