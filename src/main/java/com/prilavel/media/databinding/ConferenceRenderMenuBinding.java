/*
 * Binds the conference_render_menu layout, whose LinearLayout root is exposed both through getRoot
 * and as conferenceRenderRoot and holds a ListView called list. Inflating hands the new view to
 * bind, which casts the root and finds the list by id. If the list is missing, bind throws a
 * NullPointerException with the id's resource name.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ConferenceRenderMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout conferenceRenderRoot;

  @NonNull
  public final ListView list;

  private ConferenceRenderMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout conferenceRenderRoot, @NonNull ListView list) {
    this.rootView = rootView;
    this.conferenceRenderRoot = conferenceRenderRoot;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceRenderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceRenderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_render_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the freshly inflated root, whether or not it was just added to parent.
    return bind(root);
  }

  @NonNull
  public static ConferenceRenderMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes before the list lookup, so a view of the wrong type fails with
      // ClassCastException even if it has no list child.
      LinearLayout conferenceRenderRoot = (LinearLayout) rootView;

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ConferenceRenderMenuBinding((LinearLayout) rootView, conferenceRenderRoot, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
