/*
 * Binds the dialog_rate_us layout, a RelativeLayout holding a single RatingBar. The inflate
 * overloads create the tree and call bind. bind finds the rating bar and fails with an exception
 * naming it if it is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatingBar rbRateUs;

  /**
   * Private so instances come only from bind, which guarantees rbRateUs is non-null.
   */
  private DialogRateUsBinding(@NonNull RelativeLayout rootView, @NonNull RatingBar rbRateUs) {
    this.rootView = rootView;
    this.rbRateUs = rbRateUs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    int id;
    // With one child, id can only be R.id.rb_rate_us when the block is left, so a failure always
    // names the rating bar.
    missingId: {
      id = R.id.rb_rate_us;
      RatingBar rbRateUs = ViewBindings.findChildViewById(rootView, id);
      if (rbRateUs == null) {
        break missingId;
      }

      return new DialogRateUsBinding((RelativeLayout) rootView, rbRateUs);
    }
    // getResourceName yields the full name of rb_rate_us for the message; the RelativeLayout cast
    // above runs only on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
