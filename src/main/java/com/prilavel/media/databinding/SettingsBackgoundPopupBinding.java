/*
 * Binds the settings_backgound_popup layout, a LinearLayout root with two TextView children, and
 * exposes the root again as popupViewBackground. Inflation creates the tree and passes its root to
 * bind. bind finds both text views and wraps them, or throws a NullPointerException naming the
 * first absent id.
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

public final class SettingsBackgoundPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backgroundDelete;

  @NonNull
  public final TextView backgroundPreview;

  /**
   * This is the same object as the private root, since bind assigns the cast root to this field as
   * well.
   */
  @NonNull
  public final LinearLayout popupViewBackground;

  private SettingsBackgoundPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backgroundDelete, @NonNull TextView backgroundPreview,
      @NonNull LinearLayout popupViewBackground) {
    this.rootView = rootView;
    this.backgroundDelete = backgroundDelete;
    this.backgroundPreview = backgroundPreview;
    this.popupViewBackground = popupViewBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBackgoundPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBackgoundPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached manually below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_backgound_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBackgoundPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is set before the lookup, so the error path can name background_delete if it is the
      // one missing.
      id = R.id.background_delete;
      TextView backgroundDelete = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDelete == null) {
        break missingId;
      }

      id = R.id.background_preview;
      TextView backgroundPreview = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPreview == null) {
        break missingId;
      }

      // This cast runs only after both text views were found. A root that is not a LinearLayout
      // therefore surfaces as a ClassCastException rather than the missing-view error.
      LinearLayout popupViewBackground = (LinearLayout) rootView;

      return new SettingsBackgoundPopupBinding((LinearLayout) rootView, backgroundDelete,
          backgroundPreview, popupViewBackground);
    }
    // getResourceName maps the failed id to a readable package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
