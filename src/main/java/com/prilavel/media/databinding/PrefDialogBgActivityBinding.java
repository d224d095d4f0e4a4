/*
 * Wraps the background dialog preference layout: a RelativeLayout root holding one ListView
 * exposed as listView2. inflate builds the layout and calls bind, which finds the list by id or
 * throws a NullPointerException naming it.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class PrefDialogBgActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView2;

  private PrefDialogBgActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView2) {
    this.rootView = rootView;
    this.listView2 = listView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefDialogBgActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefDialogBgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added separately below, so attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pref_dialog_bg_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefDialogBgActivityBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the error path can report is R.id.listView2.
    missingId: {
      id = R.id.listView2;
      ListView listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout causes a ClassCastException here, after the ListView
      // was found.
      return new PrefDialogBgActivityBinding((RelativeLayout) rootView, listView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
