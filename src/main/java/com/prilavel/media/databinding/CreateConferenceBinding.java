/*
 * Binds the views of the create_conference layout to typed fields, so callers reach the start
 * button, contacts list and toolbar without repeated lookups. Both inflate overloads parse the
 * layout and hand its root to bind. bind resolves each required child by id and either builds the
 * binding or throws, naming the first missing id. The root must be a RelativeLayout, and it is
 * stored both as the private root and as the public container field.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class CreateConferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStartConference;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView lvChatContacts;

  @NonNull
  public final Toolbar toolbar;

  private CreateConferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStartConference, @NonNull RelativeLayout container,
      @NonNull RecyclerView lvChatContacts, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnStartConference = btnStartConference;
    this.container = container;
    this.lvChatContacts = lvChatContacts;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot always false, so the parent supplies layout
    // parameters but the view is not attached yet. Attaching is left to the next step, and
    // attachToParent true needs a non-null parent or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.create_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateConferenceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_start_conference;
      Button btnStartConference = ViewBindings.findChildViewById(rootView, id);
      if (btnStartConference == null) {
        break missingId;
      }

      // No lookup happens here: container is the root itself, so it can never be missing and
      // getRoot() returns the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.lv_chat_contacts;
      RecyclerView lvChatContacts = ViewBindings.findChildViewById(rootView, id);
      if (lvChatContacts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CreateConferenceBinding((RelativeLayout) rootView, btnStartConference, container,
          lvChatContacts, toolbar);
    }
    // id still holds the lookup that failed. For example, when the toolbar is absent the message
    // ends with the full resource name "<package>:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
