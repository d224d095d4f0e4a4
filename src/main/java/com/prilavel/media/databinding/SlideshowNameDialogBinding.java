/*
 * Binds the slideshow-name dialog layout: a RelativeLayout root holding a title, a subtitle, an
 * EditText for the name and two RelativeLayouts used as cancel and start buttons. inflate builds
 * the tree and bind collects the five children by id in a fixed order. It throws on the first one
 * that is absent, so a returned binding never holds a null field.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class SlideshowNameDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * cancelButton and startButton are typed as RelativeLayout, so callers get container views here,
   * not Button widgets.
   */
  @NonNull
  public final RelativeLayout cancelButton;

  @NonNull
  public final EditText slideshowNameEdt;

  @NonNull
  public final RelativeLayout startButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private SlideshowNameDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelButton, @NonNull EditText slideshowNameEdt,
      @NonNull RelativeLayout startButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.slideshowNameEdt = slideshowNameEdt;
    this.startButton = startButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideshowNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideshowNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches the root, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.slideshow_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideshowNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel_button, slideshow_name_edt, start_button, subtitle, then title. If only
    // subtitle is absent, the first three succeed, the break leaves id at R.id.subtitle, and the
    // exception names subtitle.
    missingId: {
      id = R.id.cancel_button;
      RelativeLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.slideshow_name_edt;
      EditText slideshowNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (slideshowNameEdt == null) {
        break missingId;
      }

      id = R.id.start_button;
      RelativeLayout startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must also be a RelativeLayout, or the
      // cast throws.
      return new SlideshowNameDialogBinding((RelativeLayout) rootView, cancelButton,
          slideshowNameEdt, startButton, subtitle, title);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
