/*
 * Binds the contact_send_dialog_layout, a RelativeLayout holding an avatar, a send button, and
 * text views for a count, an email and a name. Both inflate overloads end in bind, which looks up
 * the five children in a fixed order and throws on the first one it cannot find. The send button
 * is typed as a RelativeLayout, not a Button.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class ContactSendDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout btnSend;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  private ContactSendDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView avatar, @NonNull RelativeLayout btnSend, @NonNull TextView tvCount,
      @NonNull TextView tvEmail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnSend = btnSend;
    this.tvCount = tvCount;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSendDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSendDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the inflated root proper layout params. The false flag leaves attaching
    // to the addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_send_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSendDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this labeled block with id naming the view not found. For example,
    // if tv_email is missing after avatar, btn_send and tv_count were found, tv_email is reported.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_send;
      RelativeLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // If the root of the inflated layout is not a RelativeLayout, this cast throws
      // ClassCastException.
      return new ContactSendDialogLayoutBinding((RelativeLayout) rootView, avatar, btnSend, tvCount,
          tvEmail, tvName);
    }
    // getResourceName maps the id to its package:type/entry name so the exception text shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
