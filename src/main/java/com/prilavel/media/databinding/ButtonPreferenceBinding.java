/*
 * Binds a preference row layout whose root LinearLayout is also exposed as
 * mainButtonPrefContainer, alongside a button text, title and summary texts, and a widget frame.
 * The title, summary and widget frame are found by the platform's android.R.id IDs, while the
 * button uses the app's own ID. bind checks the four children in order and throws on the first
 * missing one; inflate supplies the tree.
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

public final class ButtonPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainButtonPrefContainer;

  @NonNull
  public final TextView preferenceButton;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widgetFrame;

  private ButtonPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainButtonPrefContainer, @NonNull TextView preferenceButton,
      @NonNull TextView summary, @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.mainButtonPrefContainer = mainButtonPrefContainer;
    this.preferenceButton = preferenceButton;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup, so this comes before the first assignment to id. The error path
      // therefore only ever names one of the four IDs below.
      LinearLayout mainButtonPrefContainer = (LinearLayout) rootView;

      id = R.id.preference_button;
      TextView preferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      // A framework ID, so a missing summary is reported as "android:id/summary" rather than under
      // the app's package.
      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      // The lookup result is assigned to LinearLayout, so a different view class under this ID
      // fails with ClassCastException instead of reaching the missing-ID path.
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      return new ButtonPreferenceBinding((LinearLayout) rootView, mainButtonPrefContainer,
          preferenceButton, summary, title, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
