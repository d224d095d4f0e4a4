/*
 * Binds the tone-dialing dialog layout: a RelativeLayout root holding a dialer keyboard, a nested
 * relative layout and three text views for title, hint and digits. inflate inflates the layout and
 * forwards the root to bind, which can also be called on a root inflated elsewhere. bind resolves
 * the five children by id in a fixed order, and the first one missing aborts with an exception
 * that names its id. The holder exists only once all five children are found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.dialer.DialerKeyboard;

public final class ToneDialingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The keyboard's field name keeps the capital B of its view id, dialerKeyBoard.
   */
  @NonNull
  public final DialerKeyboard dialerKeyBoard;

  @NonNull
  public final RelativeLayout moderatorLayout;

  @NonNull
  public final TextView toneDigits;

  @NonNull
  public final TextView toneHint;

  @NonNull
  public final TextView toneTitle;

  private ToneDialingDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DialerKeyboard dialerKeyBoard, @NonNull RelativeLayout moderatorLayout,
      @NonNull TextView toneDigits, @NonNull TextView toneHint, @NonNull TextView toneTitle) {
    this.rootView = rootView;
    this.dialerKeyBoard = dialerKeyBoard;
    this.moderatorLayout = moderatorLayout;
    this.toneDigits = toneDigits;
    this.toneHint = toneHint;
    this.toneTitle = toneTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true, addView runs afterwards and parent must
    // not be null.
    View root = inflater.inflate(R.layout.tone_dialing_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // Before each lookup, the id is stored so that the error after the labelled block reports
      // the lookup that failed. With both tone_hint and tone_title absent, for example, only
      // tone_hint is named, since it is checked first.
      id = R.id.dialerKeyBoard;
      DialerKeyboard dialerKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (dialerKeyBoard == null) {
        break missingId;
      }

      id = R.id.moderator_layout;
      RelativeLayout moderatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (moderatorLayout == null) {
        break missingId;
      }

      id = R.id.tone_digits;
      TextView toneDigits = ViewBindings.findChildViewById(rootView, id);
      if (toneDigits == null) {
        break missingId;
      }

      id = R.id.tone_hint;
      TextView toneHint = ViewBindings.findChildViewById(rootView, id);
      if (toneHint == null) {
        break missingId;
      }

      id = R.id.tone_title;
      TextView toneTitle = ViewBindings.findChildViewById(rootView, id);
      if (toneTitle == null) {
        break missingId;
      }

      // All five lookups have succeeded here. The root cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ToneDialingDialogLayoutBinding((RelativeLayout) rootView, dialerKeyBoard,
          moderatorLayout, toneDigits, toneHint, toneTitle);
    }
    // Converts the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
