/*
 * Wraps the light edit-text preference dialog layout: a LinearLayout root whose EditText and
 * TextView are located by the platform ids android.R.id.edit and android.R.id.message. Either
 * inflate overload inflates the layout and hands the root to bind. bind fetches the two views in
 * order and throws a NullPointerException naming the first one it does not find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class PreferenceDialogEditTextLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView message;

  private PreferenceDialogEditTextLightBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edit, @NonNull TextView message) {
    this.rootView = rootView;
    this.edit = edit;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDialogEditTextLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDialogEditTextLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with the parent's layout params, then attaches by hand; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.preference_dialog_edit_text_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDialogEditTextLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id comes from the platform, not the app, so the layout must assign android's edit id
      // to its EditText.
      id = android.R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      // Reached only when edit was found; a break here leaves id as android.R.id.message.
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, after both children were
      // found.
      return new PreferenceDialogEditTextLightBinding((LinearLayout) rootView, edit, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
