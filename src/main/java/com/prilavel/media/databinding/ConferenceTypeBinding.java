/*
 * Wraps the conference_type layout, a LinearLayout root holding an icon, an inner LinearLayout and
 * two text views. inflate builds the tree and hands its root to bind. bind looks up all four
 * children by id in order and either returns a binding holding them or throws a
 * NullPointerException that names the first missing id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceTypeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConfIcon;

  @NonNull
  public final LinearLayout rlConfType;

  @NonNull
  public final TextView tvConfCount;

  @NonNull
  public final TextView tvConfTitle;

  private ConferenceTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivConfIcon,
      @NonNull LinearLayout rlConfType, @NonNull TextView tvConfCount,
      @NonNull TextView tvConfTitle) {
    this.rootView = rootView;
    this.ivConfIcon = ivConfIcon;
    this.rlConfType = rlConfType;
    this.tvConfCount = tvConfCount;
    this.tvConfTitle = tvConfTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attaching happens through the addView
    // call below. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.conference_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so breaking out of this block leaves it holding the id
    // that was not found. Later ids are not checked after the first miss.
    missingId: {
      id = R.id.iv_conf_icon;
      ImageView ivConfIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConfIcon == null) {
        break missingId;
      }

      id = R.id.rl_conf_type;
      LinearLayout rlConfType = ViewBindings.findChildViewById(rootView, id);
      if (rlConfType == null) {
        break missingId;
      }

      id = R.id.tv_conf_count;
      TextView tvConfCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConfCount == null) {
        break missingId;
      }

      id = R.id.tv_conf_title;
      TextView tvConfTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfTitle == null) {
        break missingId;
      }

      // The constructor takes its arguments by position, and tvConfCount and tvConfTitle are both
      // TextView. Swapping them would compile but bind each field to the other view.
      return new ConferenceTypeBinding((LinearLayout) rootView, ivConfIcon, rlConfType, tvConfCount,
          tvConfTitle);
    }
    // Example: with tv_conf_count absent, id holds R.id.tv_conf_count, and the message ends with
    // its package:id/tv_conf_count resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
