/*
 * Binds a spinner drop-down row: a LinearLayout root holding a single TextView with id
 * abSpinnerTextView. bind requires that TextView and exposes it as a public field alongside
 * getRoot().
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

public final class SpinnerDropDownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abSpinnerTextView;

  private SpinnerDropDownItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView abSpinnerTextView) {
    this.rootView = rootView;
    this.abSpinnerTextView = abSpinnerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens solely through the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_drop_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropDownItemBinding bind(@NonNull View rootView) {
    int id;
    // Only abSpinnerTextView is looked up, so a failure always reports that id.
    missingId: {
      id = R.id.abSpinnerTextView;
      TextView abSpinnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (abSpinnerTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SpinnerDropDownItemBinding((LinearLayout) rootView, abSpinnerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
