/*
 * Binds a login menu list item: a RelativeLayout root holding an image and a text view, both
 * required. inflate creates the views and passes the root to bind. bind finds the image first and
 * the text second, and throws on the first one missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class MenuLoginListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imLoginMenu;

  @NonNull
  public final TextView tvLoginMenu;

  private MenuLoginListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imLoginMenu, @NonNull TextView tvLoginMenu) {
    this.rootView = rootView;
    this.imLoginMenu = imLoginMenu;
    this.tvLoginMenu = tvLoginMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLoginListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLoginListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating rather than passed through, so bind always
    // receives the inflated root itself, never the parent.
    View root = inflater.inflate(R.layout.menu_login_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLoginListItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps id at the lookup that failed. For example, if the image is found but the
    // text is not, id is R.id.tv_login_menu when the message is built.
    missingId: {
      id = R.id.im_login_menu;
      ImageView imLoginMenu = ViewBindings.findChildViewById(rootView, id);
      if (imLoginMenu == null) {
        break missingId;
      }

      id = R.id.tv_login_menu;
      TextView tvLoginMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMenu == null) {
        break missingId;
      }

      return new MenuLoginListItemBinding((RelativeLayout) rootView, imLoginMenu, tvLoginMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
