/*
 * Wraps the control_compound_button layout, whose root is a single ToggleButton, so the binding
 * exposes only that root through getRoot. The inflate overloads build the layout and pass it to
 * bind, which checks for null and casts.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

public final class ControlCompoundButtonBinding implements ViewBinding {
  @NonNull
  private final ToggleButton rootView;

  private ControlCompoundButtonBinding(@NonNull ToggleButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCompoundButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlCompoundButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params for the button. Attachment happens only through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.control_compound_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCompoundButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout root is not a ToggleButton, this cast throws ClassCastException.
    return new ControlCompoundButtonBinding((ToggleButton) rootView);
  }
}
