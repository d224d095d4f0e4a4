/*
 * Wraps the popup list view layout: a RelativeLayout root with one ListView exposed as
 * lvPopupMenu. Either inflate overload builds the layout and defers to bind, which finds the
 * ListView by id or throws.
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

public final class PopupListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvPopupMenu;

  private PopupListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvPopupMenu) {
    this.rootView = rootView;
    this.lvPopupMenu = lvPopupMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding; no parent is used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root itself, so the binding is made the same
    // way whether or not it is attached.
    View root = inflater.inflate(R.layout.popup_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListViewBinding bind(@NonNull View rootView) {
    int id;
    // Only lv_popup_menu is required, so a break always leaves id set to it for the error message.
    missingId: {
      id = R.id.lv_popup_menu;
      ListView lvPopupMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvPopupMenu == null) {
        break missingId;
      }

      // The root cast can throw ClassCastException if the layout root is not a RelativeLayout.
      return new PopupListViewBinding((RelativeLayout) rootView, lvPopupMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
