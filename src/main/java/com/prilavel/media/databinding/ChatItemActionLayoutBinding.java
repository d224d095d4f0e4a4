/*
 * Binds chat_item_action_layout, whose views are inflated straight into a container the caller
 * supplies rather than under a root of their own. inflate attaches the layout to parent and then
 * runs bind on parent, so the binding's root, and getRoot, is the caller's view group itself. bind
 * looks up a frame container, two images and two text views by id in a fixed order. It builds the
 * binding only when all five are present, and otherwise throws naming the first one absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatItemActionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout chatItemActionContainer;

  @NonNull
  public final ImageView ivItemAction;

  @NonNull
  public final ImageView ivItemActionClosed;

  @NonNull
  public final TextView tvItemActionSubTitle;

  @NonNull
  public final TextView tvItemActionTitle;

  private ChatItemActionLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout chatItemActionContainer, @NonNull ImageView ivItemAction,
      @NonNull ImageView ivItemActionClosed, @NonNull TextView tvItemActionSubTitle,
      @NonNull TextView tvItemActionTitle) {
    this.rootView = rootView;
    this.chatItemActionContainer = chatItemActionContainer;
    this.ivItemAction = ivItemAction;
    this.ivItemActionClosed = ivItemActionClosed;
    this.tvItemActionSubTitle = tvItemActionSubTitle;
    this.tvItemActionTitle = tvItemActionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so a null parent is rejected here with a
    // NullPointerException whose message is just the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent and
    // returns parent, so no addView step follows.
    inflater.inflate(R.layout.chat_item_action_layout, parent);
    // Binding against parent means the lookups run over everything parent holds, not only the
    // views this layout added.
    return bind(parent);
  }

  @NonNull
  public static ChatItemActionLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error thrown below.
    int id;
    missingId: {
      // Example: if the container and iv_item_action are found but iv_item_action_closed is not,
      // id stays at R.id.iv_item_action_closed and the exception names it. The two text views are
      // then never looked up.
      id = R.id.chat_item_action_container;
      FrameLayout chatItemActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatItemActionContainer == null) {
        break missingId;
      }

      id = R.id.iv_item_action;
      ImageView ivItemAction = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAction == null) {
        break missingId;
      }

      id = R.id.iv_item_action_closed;
      ImageView ivItemActionClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivItemActionClosed == null) {
        break missingId;
      }

      id = R.id.tv_item_action_sub_title;
      TextView tvItemActionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemActionSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_action_title;
      TextView tvItemActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemActionTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so this bind accepts a root of any type as
      // long as the five children are found under it.
      return new ChatItemActionLayoutBinding(rootView, chatItemActionContainer, ivItemAction,
          ivItemActionClosed, tvItemActionSubTitle, tvItemActionTitle);
    }
    // The message carries the full resource name of whichever id the search stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
