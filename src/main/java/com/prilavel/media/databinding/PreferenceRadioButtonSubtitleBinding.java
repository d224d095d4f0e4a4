/*
 * Wraps the radio button preference row layout. The root is a CheckableRelativeLayout, also
 * exposed as container, and holds a CheckedTextView and a TextView. inflate builds the layout and
 * calls bind. bind first casts the root, then looks up radio_button and subtitle in that order,
 * and throws a NullPointerException naming the first one missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.preference.CheckableRelativeLayout;

public final class PreferenceRadioButtonSubtitleBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  /**
   * The same object as rootView; bind does no lookup for it.
   */
  @NonNull
  public final CheckableRelativeLayout container;

  @NonNull
  public final CheckedTextView radioButton;

  @NonNull
  public final TextView subtitle;

  private PreferenceRadioButtonSubtitleBinding(@NonNull CheckableRelativeLayout rootView,
      @NonNull CheckableRelativeLayout container, @NonNull CheckedTextView radioButton,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.radioButton = radioButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceRadioButtonSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceRadioButtonSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached afterwards with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_radio_button_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceRadioButtonSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist; id is still unassigned here, but no break can come before
      // it is set.
      CheckableRelativeLayout container = (CheckableRelativeLayout) rootView;

      id = R.id.radio_button;
      CheckedTextView radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Searched only after radio_button was found; with both views absent, the message names
      // radio_button.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Casts the same root again, so container and getRoot() return one object.
      return new PreferenceRadioButtonSubtitleBinding((CheckableRelativeLayout) rootView, container,
          radioButton, subtitle);
    }
    // Resolves the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
