/*
 * Gives typed access to R.layout.contact_group_chat_opener, a FrameLayout root with one required
 * LinearLayout, btn_chat_opener. inflate builds the tree and hands it to bind. bind throws a
 * NullPointerException with the ID's resource name when that child is missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ContactGroupChatOpenerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnChatOpener;

  private ContactGroupChatOpenerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnChatOpener) {
    this.rootView = rootView;
    this.btnChatOpener = btnChatOpener;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGroupChatOpenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactGroupChatOpenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view. When attachToParent is true, addView attaches
    // it next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.contact_group_chat_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactGroupChatOpenerBinding bind(@NonNull View rootView) {
    int id = R.id.btn_chat_opener;
    // With only one required child, a direct null check replaces the labeled-block pattern used by
    // the bindings with several children.
    LinearLayout btnChatOpener = ViewBindings.findChildViewById(rootView, id);
    if (btnChatOpener == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new ContactGroupChatOpenerBinding((FrameLayout) rootView, btnChatOpener);
  }
}
