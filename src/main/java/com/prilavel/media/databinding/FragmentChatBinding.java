/*
 * Holds typed references to the views of the fragment_chat layout so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each child by id in a fixed order and constructs the holder only when every one
 * is present. A missing view ends binding with an exception naming that id. The object does not
 * change after construction and keeps no other state.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.ChatBottomNotification;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.gui.views.ChatTagMenu;
import com.vc.gui.views.CounterFab;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is the same object as rlChatRootLayout, because bind casts the
   * root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChatBottomNotification bottomNotification;

  @NonNull
  public final ChatBottomToolBar chatBottomToolbar;

  @NonNull
  public final LinearLayout chatLayoutToSwipe;

  @NonNull
  public final ChatTagMenu chatTagMenu;

  /**
   * This and rvChatMsg are both RecyclerViews but come from different ids,
   * chat_tag_user_menu_recycler_view and rv_chat_msg, so they are separate views.
   */
  @NonNull
  public final RecyclerView chatTagUserMenuRecyclerView;

  @NonNull
  public final CounterFab counterFab;

  @NonNull
  public final FrameLayout itemDateContainer;

  @NonNull
  public final ImageView ivBottomNotification;

  @NonNull
  public final ImageView ivChatBackground;

  /**
   * Not a child lookup: bind passes the root itself here, so changes made through this field also
   * affect the view returned by getRoot().
   */
  @NonNull
  public final RelativeLayout rlChatRootLayout;

  @NonNull
  public final RecyclerView rvChatMsg;

  @NonNull
  public final TextView tvBottomNotification;

  @NonNull
  public final TextView tvItemDate;

  /**
   * Private, so the only way to get an instance is through bind, which checks that every argument
   * was found before calling this.
   */
  private FragmentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull ChatBottomNotification bottomNotification,
      @NonNull ChatBottomToolBar chatBottomToolbar, @NonNull LinearLayout chatLayoutToSwipe,
      @NonNull ChatTagMenu chatTagMenu, @NonNull RecyclerView chatTagUserMenuRecyclerView,
      @NonNull CounterFab counterFab, @NonNull FrameLayout itemDateContainer,
      @NonNull ImageView ivBottomNotification, @NonNull ImageView ivChatBackground,
      @NonNull RelativeLayout rlChatRootLayout, @NonNull RecyclerView rvChatMsg,
      @NonNull TextView tvBottomNotification, @NonNull TextView tvItemDate) {
    this.rootView = rootView;
    this.bottomNotification = bottomNotification;
    this.chatBottomToolbar = chatBottomToolbar;
    this.chatLayoutToSwipe = chatLayoutToSwipe;
    this.chatTagMenu = chatTagMenu;
    this.chatTagUserMenuRecyclerView = chatTagUserMenuRecyclerView;
    this.counterFab = counterFab;
    this.itemDateContainer = itemDateContainer;
    this.ivBottomNotification = ivBottomNotification;
    this.ivChatBackground = ivChatBackground;
    this.rlChatRootLayout = rlChatRootLayout;
    this.rvChatMsg = rvChatMsg;
    this.tvBottomNotification = tvBottomNotification;
    this.tvItemDate = tvItemDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout parameters for the root during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so that layout parameters can be built from it, but never lets the
    // inflater attach. With attachToRoot false the inflater returns the layout's own root rather
    // than the parent, which is what bind needs; attaching, when requested, happens on the next
    // line.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. The first null result breaks out of this
    // block, skipping construction, and id still names the missing view. Example: if
    // bottom_notification and chat_bottom_toolbar are found but chat_layout_to_swipe is not, the
    // break leaves id equal to R.id.chat_layout_to_swipe.
    missingId: {
      id = R.id.bottom_notification;
      // The result is cast to the type of the variable it is assigned to. A view of an unrelated
      // class under this id therefore fails with ClassCastException rather than taking the
      // missing-view path.
      ChatBottomNotification bottomNotification = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotification == null) {
        break missingId;
      }

      id = R.id.chat_bottom_toolbar;
      ChatBottomToolBar chatBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomToolbar == null) {
        break missingId;
      }

      id = R.id.chat_layout_to_swipe;
      LinearLayout chatLayoutToSwipe = ViewBindings.findChildViewById(rootView, id);
      if (chatLayoutToSwipe == null) {
        break missingId;
      }

      id = R.id.chat_tag_menu;
      ChatTagMenu chatTagMenu = ViewBindings.findChildViewById(rootView, id);
      if (chatTagMenu == null) {
        break missingId;
      }

      id = R.id.chat_tag_user_menu_recycler_view;
      RecyclerView chatTagUserMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatTagUserMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.counter_fab;
      CounterFab counterFab = ViewBindings.findChildViewById(rootView, id);
      if (counterFab == null) {
        break missingId;
      }

      id = R.id.item_date_container;
      FrameLayout itemDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemDateContainer == null) {
        break missingId;
      }

      id = R.id.iv_bottom_notification;
      ImageView ivBottomNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomNotification == null) {
        break missingId;
      }

      id = R.id.iv_chat_background;
      ImageView ivChatBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBackground == null) {
        break missingId;
      }

      // The root is reused rather than searched for; if rootView is not a RelativeLayout this cast
      // throws ClassCastException instead of the missing-id exception.
      RelativeLayout rlChatRootLayout = (RelativeLayout) rootView;

      id = R.id.rv_chat_msg;
      RecyclerView rvChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMsg == null) {
        break missingId;
      }

      id = R.id.tv_bottom_notification;
      TextView tvBottomNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomNotification == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView tvItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeeded, so every field of the new object is
      // non-null.
      return new FragmentChatBinding((RelativeLayout) rootView, bottomNotification,
          chatBottomToolbar, chatLayoutToSwipe, chatTagMenu, chatTagUserMenuRecyclerView, counterFab,
          itemDateContainer, ivBottomNotification, ivChatBackground, rlChatRootLayout, rvChatMsg,
          tvBottomNotification, tvItemDate);
    }
    // Only reached through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, for example ending in id/counter_fab when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than null returned, so callers never receive a partly bound
    // object; lookups after the missing one are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
