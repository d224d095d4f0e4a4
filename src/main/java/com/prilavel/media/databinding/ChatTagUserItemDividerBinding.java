/*
 * Binds chat_tag_user_item_divider, a ConstraintLayout whose single looked-up child is a
 * display-name TextView. inflate builds it from the layout resource, optionally adds it to parent,
 * and passes the root to bind. bind exposes the root both through getRoot and as
 * chatTagUserDividerLayout. It returns a binding only when the text view is present, and throws
 * naming it otherwise.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatTagUserItemDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatTagUserDividerLayout;

  @NonNull
  public final TextView chatTagUserDividerUserDisplayName;

  private ChatTagUserItemDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatTagUserDividerLayout,
      @NonNull TextView chatTagUserDividerUserDisplayName) {
    this.rootView = rootView;
    this.chatTagUserDividerLayout = chatTagUserDividerLayout;
    this.chatTagUserDividerUserDisplayName = chatTagUserDividerUserDisplayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTagUserItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTagUserItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so the new root, not parent, reaches bind. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.chat_tag_user_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTagUserItemDividerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // This field comes from a cast rather than a lookup and is the same object as rootView. A
      // root of another type throws ClassCastException.
      final ConstraintLayout chatTagUserDividerLayout = (ConstraintLayout) rootView;

      // This is the only required lookup. If it is absent, id keeps this value, and the code below
      // turns it into the error message.
      id = R.id.chat_tag_user_divider_user_display_name;
      TextView chatTagUserDividerUserDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (chatTagUserDividerUserDisplayName == null) {
        break missingId;
      }

      return new ChatTagUserItemDividerBinding((ConstraintLayout) rootView, chatTagUserDividerLayout,
          chatTagUserDividerUserDisplayName);
    }
    // getResourceName yields the package:id/entry name of the missing text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
