/*
 * Wraps the contact_simple layout, whose only view is a TextView root exposed again as
 * simpleListItemName. Because nothing is looked up by id, bind only checks for null and casts.
 * Both inflate overloads end in bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

public final class ContactSimpleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView simpleListItemName;

  private ContactSimpleBinding(@NonNull TextView rootView, @NonNull TextView simpleListItemName) {
    this.rootView = rootView;
    this.simpleListItemName = simpleListItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params. The view is attached solely by the addView below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSimpleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The name field and the root are the same TextView. A root of another type fails this cast.
    TextView simpleListItemName = (TextView) rootView;

    return new ContactSimpleBinding((TextView) rootView, simpleListItemName);
  }
}
