/*
 * Gives typed access to R.layout.contact_chat_opener, a FrameLayout-rooted layout with three
 * required children: a LinearLayout, an ImageView and a TextView. inflate creates the tree and
 * delegates to bind. bind resolves the children in field order and throws as soon as one is
 * missing. The resulting binding holds the same view instances that were found, so callers work on
 * the live views.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ContactChatOpenerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnChatOpener;

  @NonNull
  public final ImageView btnChatOpenerIcon;

  @NonNull
  public final TextView btnChatOpenerText;

  private ContactChatOpenerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnChatOpener,
      @NonNull ImageView btnChatOpenerIcon, @NonNull TextView btnChatOpenerText) {
    this.rootView = rootView;
    this.btnChatOpener = btnChatOpener;
    this.btnChatOpenerIcon = btnChatOpenerIcon;
    this.btnChatOpenerText = btnChatOpenerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactChatOpenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactChatOpenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView does so below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_chat_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactChatOpenerBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order and id tracks the current one. If btn_chat_opener_icon is
    // missing, the text lookup is skipped and the error names btn_chat_opener_icon.
    int id = R.id.btn_chat_opener;
    missingId: {
      LinearLayout btnChatOpener = ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpener == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_icon;
      ImageView btnChatOpenerIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerIcon == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_text;
      TextView btnChatOpenerText = ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with a different root type fails here with
      // ClassCastException.
      return new ContactChatOpenerBinding((FrameLayout) rootView, btnChatOpener, btnChatOpenerIcon,
          btnChatOpenerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
