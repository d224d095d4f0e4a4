/*
 * Binds the chat_action_bar_custom_view layout, a LinearLayout root holding 23 required child
 * views, including the custom AvatarView and StatusView types. inflate always inflates detached,
 * so the returned root is the layout itself; it optionally adds that root to a parent and passes
 * it to bind. bind finds each child by id in declaration order and breaks out at the first absent
 * one, so a single exception names it. Only when all 23 are found does it call the private
 * constructor, so every public field of a returned instance is non-null and fixed for its
 * lifetime.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

/**
 * The class holds references only and changes no visibility or content. baseView, searchView and
 * multiselectView are all bound together, whichever of them is currently shown.
 */
public final class ChatActionBarCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is declared with the custom AvatarView type, so the view inflated for this id must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout baseView;

  /**
   * Some buttons are ImageButton and others plain ImageView. The declared type must match the
   * inflated view, so swapping one for the other in the layout means changing the field, the
   * constructor parameter and the local in bind together.
   */
  @NonNull
  public final ImageButton btnChatAdd;

  @NonNull
  public final ImageButton btnChatCall;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageView btnMsgCopy;

  @NonNull
  public final ImageView btnMsgDel;

  @NonNull
  public final ImageView btnMsgForward;

  @NonNull
  public final ImageView btnMsgReply;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView ivAvatarRightCorner;

  @NonNull
  public final LinearLayout menuBtnsContainer;

  @NonNull
  public final RelativeLayout multiselectView;

  @NonNull
  public final ImageView mute;

  /**
   * The view created for this id must be an AppCompatImageView or a subclass for the typed
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout searchView;

  @NonNull
  public final TextView selectedMsgCount;

  @NonNull
  public final StatusView status;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to get an instance, and its null checks
   * always run first.
   */
  private ChatActionBarCustomViewBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatar, @NonNull RelativeLayout baseView,
      @NonNull ImageButton btnChatAdd, @NonNull ImageButton btnChatCall,
      @NonNull ImageView btnClear, @NonNull ImageButton btnMore,
      @NonNull ImageView btnMsgCopy, @NonNull ImageView btnMsgDel,
      @NonNull ImageView btnMsgForward, @NonNull ImageView btnMsgReply,
      @NonNull ImageButton btnSearch, @NonNull LinearLayout buttonsContainer,
      @NonNull ImageView ivAvatarRightCorner, @NonNull LinearLayout menuBtnsContainer,
      @NonNull RelativeLayout multiselectView, @NonNull ImageView mute,
      @NonNull AppCompatImageView navigationIcon, @NonNull EditText searchEditText,
      @NonNull RelativeLayout searchView, @NonNull TextView selectedMsgCount,
      @NonNull StatusView status, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.baseView = baseView;
    this.btnChatAdd = btnChatAdd;
    this.btnChatCall = btnChatCall;
    this.btnClear = btnClear;
    this.btnMore = btnMore;
    this.btnMsgCopy = btnMsgCopy;
    this.btnMsgDel = btnMsgDel;
    this.btnMsgForward = btnMsgForward;
    this.btnMsgReply = btnMsgReply;
    this.btnSearch = btnSearch;
    this.buttonsContainer = buttonsContainer;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.menuBtnsContainer = menuBtnsContainer;
    this.multiselectView = multiselectView;
    this.mute = mute;
    this.navigationIcon = navigationIcon;
    this.searchEditText = searchEditText;
    this.searchView = searchView;
    this.selectedMsgCount = selectedMsgCount;
    this.status = status;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActionBarCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to inflate makes it return the inflated layout rather than parent, and bind
   * needs that layout as its root; parent still supplies layout params. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ChatActionBarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_action_bar_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActionBarCustomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so after a break id identifies the absent view. For
    // example, if mute and title are both missing, mute (16th) is reported and title (23rd) is
    // never checked.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the views beneath rootView, not the root itself, so none of
      // these ids can be matched by the root LinearLayout.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.base_view;
      RelativeLayout baseView = ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.btn_chat_add;
      ImageButton btnChatAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnChatAdd == null) {
        break missingId;
      }

      id = R.id.btn_chat_call;
      ImageButton btnChatCall = ViewBindings.findChildViewById(rootView, id);
      if (btnChatCall == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_msg_copy;
      ImageView btnMsgCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgCopy == null) {
        break missingId;
      }

      id = R.id.btn_msg_del;
      ImageView btnMsgDel = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgDel == null) {
        break missingId;
      }

      id = R.id.btn_msg_forward;
      ImageView btnMsgForward = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgForward == null) {
        break missingId;
      }

      id = R.id.btn_msg_reply;
      ImageView btnMsgReply = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgReply == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right_corner;
      ImageView ivAvatarRightCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRightCorner == null) {
        break missingId;
      }

      id = R.id.menu_btns_container;
      LinearLayout menuBtnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnsContainer == null) {
        break missingId;
      }

      id = R.id.multiselect_view;
      RelativeLayout multiselectView = ViewBindings.findChildViewById(rootView, id);
      if (multiselectView == null) {
        break missingId;
      }

      id = R.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.navigation_icon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_view;
      RelativeLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.selected_msg_count;
      TextView selectedMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedMsgCount == null) {
        break missingId;
      }

      id = R.id.status;
      // StatusView, like AvatarView, is a custom class. A mismatch between it and the inflated
      // view shows up as ClassCastException on this assignment, not as the missing-view error.
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; this cast runs only after all 23 lookups have
      // succeeded.
      return new ChatActionBarCustomViewBinding((LinearLayout) rootView, avatar, baseView,
          btnChatAdd, btnChatCall, btnClear, btnMore, btnMsgCopy, btnMsgDel, btnMsgForward,
          btnMsgReply, btnSearch, buttonsContainer, ivAvatarRightCorner, menuBtnsContainer,
          multiselectView, mute, navigationIcon, searchEditText, searchView, selectedMsgCount,
          status, subtitle, title);
    }
    // getResourceName returns the package:type/entry form, so the message carries the full id name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
