/*
 * Binds the dialer_keyboard_button layout to typed fields: a RelativeLayout root holding four
 * AppCompatTextViews, an ImageView and a nested RelativeLayout. inflate parses the layout and
 * passes its root to bind. bind resolves the six ids in order and builds the binding only if all
 * are present; otherwise it throws with the first missing id's resource name.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialerKeyboardButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView buttonSymbols;

  @NonNull
  public final AppCompatTextView buttonTitle;

  @NonNull
  public final AppCompatTextView hiddenSymbols;

  @NonNull
  public final AppCompatTextView localButtonSymbols;

  @NonNull
  public final ImageView symbolsLine;

  @NonNull
  public final RelativeLayout symbolsView;

  /**
   * The six views and the root arrive in bind's lookup order. The fields are final, so a binding's
   * references never change after bind returns.
   */
  private DialerKeyboardButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView buttonSymbols, @NonNull AppCompatTextView buttonTitle,
      @NonNull AppCompatTextView hiddenSymbols, @NonNull AppCompatTextView localButtonSymbols,
      @NonNull ImageView symbolsLine, @NonNull RelativeLayout symbolsView) {
    this.rootView = rootView;
    this.buttonSymbols = buttonSymbols;
    this.buttonTitle = buttonTitle;
    this.hiddenSymbols = hiddenSymbols;
    this.localButtonSymbols = localButtonSymbols;
    this.symbolsLine = symbolsLine;
    this.symbolsView = symbolsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerKeyboardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerKeyboardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout parameters. When attachToParent
    // is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialer_keyboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerKeyboardButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The checks run buttonSymbols, buttonTitle, hiddenSymbols, localButtonSymbols, symbolsLine,
      // symbolsView, and the first absent one ends the search.
      id = R.id.buttonSymbols;
      AppCompatTextView buttonSymbols = ViewBindings.findChildViewById(rootView, id);
      if (buttonSymbols == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      AppCompatTextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.hiddenSymbols;
      AppCompatTextView hiddenSymbols = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSymbols == null) {
        break missingId;
      }

      id = R.id.localButtonSymbols;
      AppCompatTextView localButtonSymbols = ViewBindings.findChildViewById(rootView, id);
      if (localButtonSymbols == null) {
        break missingId;
      }

      id = R.id.symbolsLine;
      ImageView symbolsLine = ViewBindings.findChildViewById(rootView, id);
      if (symbolsLine == null) {
        break missingId;
      }

      id = R.id.symbolsView;
      RelativeLayout symbolsView = ViewBindings.findChildViewById(rootView, id);
      if (symbolsView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Another root type throws a ClassCastException here,
      // even after all six lookups succeed.
      return new DialerKeyboardButtonBinding((RelativeLayout) rootView, buttonSymbols, buttonTitle,
          hiddenSymbols, localButtonSymbols, symbolsLine, symbolsView);
    }
    // For example, if only symbolsLine is absent, the first four lookups succeed, id is left at
    // R.id.symbolsLine, and the message ends with "<package>:id/symbolsLine".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
