/*
 * Binds the empty-state view for the call history, a LinearLayout root with a single text view.
 * bind requires that text view and throws, naming its ID, if it is absent. inflate builds the
 * layout and forwards it to bind.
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

public final class CallHistoryEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listEmptyView;

  /**
   * Private, so instances come only through bind.
   */
  private CallHistoryEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listEmptyView) {
    this.rootView = rootView;
    this.listEmptyView = listEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the root's layout_ attributes from
   * the layout file are ignored.
   */
  @NonNull
  public static CallHistoryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallHistoryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_history_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHistoryEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listEmptyView;
      TextView listEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyView == null) {
        break missingId;
      }

      return new CallHistoryEmptyBinding((LinearLayout) rootView, listEmptyView);
    }
    // With only one lookup, id can only hold listEmptyView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
