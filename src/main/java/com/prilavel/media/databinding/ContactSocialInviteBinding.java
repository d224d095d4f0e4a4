/*
 * Binds the contact_social_invite layout, a FrameLayout root holding a button row with an icon and
 * a label. The root is exposed again as the container field. The inflate overloads create the
 * layout and pass its root to bind, which looks up three children by id and throws, naming the
 * first one missing.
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

public final class ContactSocialInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final TextView tvBtn;

  private ContactSocialInviteBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnContainer, @NonNull FrameLayout container, @NonNull ImageView ivBtn,
      @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.container = container;
    this.ivBtn = ivBtn;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSocialInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSocialInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes layout params only. Whether the view joins it is decided by
    // attachToParent through the addView below.
    View root = inflater.inflate(R.layout.contact_social_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSocialInviteBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id holding the missing view. For example, if
    // tvBtn is absent after btn_container and ivBtn succeed, tvBtn is named in the exception.
    missingId: {
      id = R.id.btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      // container is the root cast to FrameLayout, not a looked-up child, so it sits between the
      // lookups without a null check. It fails only if the root is another type.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ivBtn;
      ImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      return new ContactSocialInviteBinding((FrameLayout) rootView, btnContainer, container, ivBtn,
          tvBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
