/*
 * Gives typed access to the views of R.layout.contact_ab_search_placeholder: inflate builds the
 * tree and passes its root to bind, which finds the single required child listItemContent. The
 * root RelativeLayout is stored twice, as rootView for getRoot() and as the public container
 * field, so both refer to the same view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ContactAbSearchPlaceholderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout listItemContent;

  private ContactAbSearchPlaceholderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout listItemContent) {
    this.rootView = rootView;
    this.container = container;
    this.listItemContent = listItemContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAbSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAbSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting parent supply
    // layout parameters; attaching happens through addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.contact_ab_search_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAbSearchPlaceholderBinding bind(@NonNull View rootView) {
    // The root doubles as container, and this cast throws ClassCastException if the layout root is
    // not a RelativeLayout.
    RelativeLayout container = (RelativeLayout) rootView;

    int id = R.id.listItemContent;
    RelativeLayout listItemContent = ViewBindings.findChildViewById(rootView, id);
    if (listItemContent == null) {
      // getResourceName gives the package:type/entry form of the ID, which makes the exception
      // message readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ContactAbSearchPlaceholderBinding((RelativeLayout) rootView, container,
        listItemContent);
  }
}
