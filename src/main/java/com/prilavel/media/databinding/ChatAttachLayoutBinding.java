/*
 * Inflates the chat attach layout and holds typed references to its ConstraintLayout root and five
 * child views, so callers do not repeat findViewById lookups. Both inflate overloads end in bind,
 * which resolves each child by ID under the root and builds the object only after every lookup
 * succeeds. The fields are final and set once by the private constructor, so a binding always
 * points at the tree it was bound to.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.attach_menu.AttachMenu;

public final class ChatAttachLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up: bind casts the root itself to this type, so this is the same view that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout attachContainer;

  @NonNull
  public final FrameLayout attachFragmentsContainer;

  @NonNull
  public final AttachMenu attachMenu;

  @NonNull
  public final View attachMenuBottomBorder;

  @NonNull
  public final FrameLayout attachMenuContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  private ChatAttachLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachContainer, @NonNull FrameLayout attachFragmentsContainer,
      @NonNull AttachMenu attachMenu, @NonNull View attachMenuBottomBorder,
      @NonNull FrameLayout attachMenuContainer, @NonNull FrameLayout bottomContainer) {
    this.rootView = rootView;
    this.attachContainer = attachContainer;
    this.attachFragmentsContainer = attachFragmentsContainer;
    this.attachMenu = attachMenu;
    this.attachMenuBottomBorder = attachMenuBottomBorder;
    this.attachMenuContainer = attachMenuContainer;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so parent only supplies layout params; attaching is done by hand below,
    // which means parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      // Throws ClassCastException before any child lookup if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout attachContainer = (ConstraintLayout) rootView;

      id = R.id.attach_fragments_container;
      FrameLayout attachFragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.attach_menu;
      AttachMenu attachMenu = ViewBindings.findChildViewById(rootView, id);
      if (attachMenu == null) {
        break missingId;
      }

      id = R.id.attach_menu_bottom_border;
      View attachMenuBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBottomBorder == null) {
        break missingId;
      }

      id = R.id.attach_menu_container;
      FrameLayout attachMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      return new ChatAttachLayoutBinding((ConstraintLayout) rootView, attachContainer,
          attachFragmentsContainer, attachMenu, attachMenuBottomBorder, attachMenuContainer,
          bottomContainer);
    }
    // getResourceName turns the integer ID into a readable name of the form package:id/attach_menu
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
