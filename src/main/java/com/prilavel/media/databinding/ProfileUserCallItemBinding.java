/*
 * Binds the profile_user_call_item layout: a ConstraintLayout root holding date, duration and type
 * TextViews and an icon ImageView. inflate creates the view tree and hands it to bind, which looks
 * up the four children by id and throws if any is absent. A binding that is returned therefore
 * holds all four views.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ProfileUserCallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callDateTv;

  @NonNull
  public final TextView callDurationTv;

  @NonNull
  public final ImageView callIconTv;

  @NonNull
  public final TextView callTypeTv;

  private ProfileUserCallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callDateTv, @NonNull TextView callDurationTv, @NonNull ImageView callIconTv,
      @NonNull TextView callTypeTv) {
    this.rootView = rootView;
    this.callDateTv = callDateTv;
    this.callDurationTv = callDurationTv;
    this.callIconTv = callIconTv;
    this.callTypeTv = callTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileUserCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileUserCallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attaching happens just below, only
    // on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_user_call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileUserCallItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id set to the first view not
    // found. Lookups run in field order, so if date and icon are both absent the message names
    // call_date_tv.
    missingId: {
      id = R.id.call_date_tv;
      TextView callDateTv = ViewBindings.findChildViewById(rootView, id);
      if (callDateTv == null) {
        break missingId;
      }

      id = R.id.call_duration_tv;
      TextView callDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTv == null) {
        break missingId;
      }

      id = R.id.call_icon_tv;
      ImageView callIconTv = ViewBindings.findChildViewById(rootView, id);
      if (callIconTv == null) {
        break missingId;
      }

      id = R.id.call_type_tv;
      TextView callTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (callTypeTv == null) {
        break missingId;
      }

      return new ProfileUserCallItemBinding((ConstraintLayout) rootView, callDateTv,
          callDurationTv, callIconTv, callTypeTv);
    }
    // Reached only through a break; the id is turned into its resource name so the message shows
    // which entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
