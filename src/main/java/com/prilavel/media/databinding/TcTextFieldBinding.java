/*
 * Holds typed references for the text field layout, whose root is a material TextInputLayout that
 * contains one auto-complete text view. inflate inflates the layout and passes the root to bind.
 * bind finds the text view by id and throws, naming that id, if it is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.gui.views.TCAutoCompleteTextView;

public final class TcTextFieldBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TCAutoCompleteTextView textInputEditText;

  /**
   * Same object as rootView: the root layout is exposed both through getRoot and through this
   * field.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private TcTextFieldBinding(@NonNull TextInputLayout rootView,
      @NonNull TCAutoCompleteTextView textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself. With attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.tc_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcTextFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      id = R.id.textInputEditText;
      TCAutoCompleteTextView textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The root must be a TextInputLayout, or this cast throws ClassCastException.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new TcTextFieldBinding((TextInputLayout) rootView, textInputEditText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
