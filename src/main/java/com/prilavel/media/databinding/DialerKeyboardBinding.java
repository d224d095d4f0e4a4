/*
 * Binds the twelve keys of a dialer keypad, digits 0 to 9 plus asterisk and sharp, each a
 * DialerKeyboardButton. The dialer_keyboard layout is inflated straight into a caller-supplied
 * parent, and that parent becomes the binding's root, so getRoot returns it typed only as View.
 * bind then looks up each key by id below the root: the digits in order, then asterisk, then
 * sharp. It throws with the resource name of the first missing key. The only inflate overload
 * demands a parent, since the inflated keys end up inside it.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.dialer.DialerKeyboardButton;

public final class DialerKeyboardBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the caller supplied, not a view
   * defined by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DialerKeyboardButton dialerButton0;

  @NonNull
  public final DialerKeyboardButton dialerButton1;

  @NonNull
  public final DialerKeyboardButton dialerButton2;

  @NonNull
  public final DialerKeyboardButton dialerButton3;

  @NonNull
  public final DialerKeyboardButton dialerButton4;

  @NonNull
  public final DialerKeyboardButton dialerButton5;

  @NonNull
  public final DialerKeyboardButton dialerButton6;

  @NonNull
  public final DialerKeyboardButton dialerButton7;

  @NonNull
  public final DialerKeyboardButton dialerButton8;

  @NonNull
  public final DialerKeyboardButton dialerButton9;

  @NonNull
  public final DialerKeyboardButton dialerButtonAsterisk;

  @NonNull
  public final DialerKeyboardButton dialerButtonSharp;

  private DialerKeyboardBinding(@NonNull View rootView, @NonNull DialerKeyboardButton dialerButton0,
      @NonNull DialerKeyboardButton dialerButton1, @NonNull DialerKeyboardButton dialerButton2,
      @NonNull DialerKeyboardButton dialerButton3, @NonNull DialerKeyboardButton dialerButton4,
      @NonNull DialerKeyboardButton dialerButton5, @NonNull DialerKeyboardButton dialerButton6,
      @NonNull DialerKeyboardButton dialerButton7, @NonNull DialerKeyboardButton dialerButton8,
      @NonNull DialerKeyboardButton dialerButton9,
      @NonNull DialerKeyboardButton dialerButtonAsterisk,
      @NonNull DialerKeyboardButton dialerButtonSharp) {
    this.rootView = rootView;
    this.dialerButton0 = dialerButton0;
    this.dialerButton1 = dialerButton1;
    this.dialerButton2 = dialerButton2;
    this.dialerButton3 = dialerButton3;
    this.dialerButton4 = dialerButton4;
    this.dialerButton5 = dialerButton5;
    this.dialerButton6 = dialerButton6;
    this.dialerButton7 = dialerButton7;
    this.dialerButton8 = dialerButton8;
    this.dialerButton9 = dialerButton9;
    this.dialerButtonAsterisk = dialerButtonAsterisk;
    this.dialerButtonSharp = dialerButtonSharp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check turns a null parent into a NullPointerException naming "parent" before
    // any inflation starts. The @NonNull annotation alone is not enforced by Java.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it at once,
    // so no separate addView step follows.
    inflater.inflate(R.layout.dialer_keyboard, parent);
    // Binding the parent rather than the returned view means lookups search all of the parent's
    // children, including any it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static DialerKeyboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Keys are resolved in the order 0 through 9, asterisk, sharp. The first null stops the
      // search, so only one missing key is reported per failure.
      id = R.id.dialerButton0;
      DialerKeyboardButton dialerButton0 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton0 == null) {
        break missingId;
      }

      id = R.id.dialerButton1;
      DialerKeyboardButton dialerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton1 == null) {
        break missingId;
      }

      id = R.id.dialerButton2;
      DialerKeyboardButton dialerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton2 == null) {
        break missingId;
      }

      id = R.id.dialerButton3;
      DialerKeyboardButton dialerButton3 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton3 == null) {
        break missingId;
      }

      id = R.id.dialerButton4;
      DialerKeyboardButton dialerButton4 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton4 == null) {
        break missingId;
      }

      id = R.id.dialerButton5;
      DialerKeyboardButton dialerButton5 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton5 == null) {
        break missingId;
      }

      id = R.id.dialerButton6;
      DialerKeyboardButton dialerButton6 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton6 == null) {
        break missingId;
      }

      id = R.id.dialerButton7;
      DialerKeyboardButton dialerButton7 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton7 == null) {
        break missingId;
      }

      id = R.id.dialerButton8;
      DialerKeyboardButton dialerButton8 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton8 == null) {
        break missingId;
      }

      id = R.id.dialerButton9;
      DialerKeyboardButton dialerButton9 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton9 == null) {
        break missingId;
      }

      id = R.id.dialerButtonAsterisk;
      DialerKeyboardButton dialerButtonAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonAsterisk == null) {
        break missingId;
      }

      id = R.id.dialerButtonSharp;
      DialerKeyboardButton dialerButtonSharp = ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonSharp == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View.
      return new DialerKeyboardBinding(rootView, dialerButton0, dialerButton1, dialerButton2,
          dialerButton3, dialerButton4, dialerButton5, dialerButton6, dialerButton7, dialerButton8,
          dialerButton9, dialerButtonAsterisk, dialerButtonSharp);
    }
    // If, for example, dialerButton5 is absent, id still holds R.id.dialerButton5 and the message
    // ends with "<package>:id/dialerButton5".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
