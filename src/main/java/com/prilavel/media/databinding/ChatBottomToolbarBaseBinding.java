/*
 * Places the bottom chat toolbar's views into a given parent and keeps typed references to its two
 * toolbar buttons, base container, button container and message input field. inflate adds the
 * layout into parent and then runs bind on parent, which resolves the five IDs in order and throws
 * with the name of the first one that is missing. The resulting root is the caller's container,
 * not a view created by this layout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.ChatToolbarButton;

public final class ChatBottomToolbarBaseBinding implements ViewBinding {
  /**
   * The view bind was called on; after inflate this is the parent the caller supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ChatToolbarButton btnChatShowAttachPanel;

  @NonNull
  public final ChatToolbarButton chatActionButton;

  @NonNull
  public final RelativeLayout chatBottomBaseView;

  @NonNull
  public final LinearLayout chatBtnContainer;

  @NonNull
  public final EditText etChatMessage;

  private ChatBottomToolbarBaseBinding(@NonNull View rootView,
      @NonNull ChatToolbarButton btnChatShowAttachPanel,
      @NonNull ChatToolbarButton chatActionButton,
      @NonNull RelativeLayout chatBottomBaseView, @NonNull LinearLayout chatBtnContainer,
      @NonNull EditText etChatMessage) {
    this.rootView = rootView;
    this.btnChatShowAttachPanel = btnChatShowAttachPanel;
    this.chatActionButton = chatActionButton;
    this.chatBottomBaseView = chatBottomBaseView;
    this.chatBtnContainer = chatBtnContainer;
    this.etChatMessage = etChatMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBottomToolbarBaseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull alone does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches straight to parent; the returned view is ignored because parent is what gets bound.
    inflater.inflate(R.layout.chat_bottom_toolbar_base, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatBottomToolbarBaseBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup breaks out it identifies the missing view.
    int id;
    missingId: {
      id = R.id.btn_chat_show_attach_panel;
      ChatToolbarButton btnChatShowAttachPanel = ViewBindings.findChildViewById(rootView, id);
      if (btnChatShowAttachPanel == null) {
        break missingId;
      }

      id = R.id.chat_action_button;
      ChatToolbarButton chatActionButton = ViewBindings.findChildViewById(rootView, id);
      if (chatActionButton == null) {
        break missingId;
      }

      id = R.id.chat_bottom_base_view;
      RelativeLayout chatBottomBaseView = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBaseView == null) {
        break missingId;
      }

      id = R.id.chat_btn_container;
      LinearLayout chatBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatBtnContainer == null) {
        break missingId;
      }

      id = R.id.et_chat_message;
      EditText etChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (etChatMessage == null) {
        break missingId;
      }

      // All five lookups succeeded at this point, so no field of the binding can be null.
      return new ChatBottomToolbarBaseBinding(rootView, btnChatShowAttachPanel, chatActionButton,
          chatBottomBaseView, chatBtnContainer, etChatMessage);
    }
    // The message carries the resource name, e.g. package:id/et_chat_message, rather than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
