/*
 * Gives typed access to three views of the fragment_chat_toolbar layout. Inflating routes the new
 * root into bind, which looks up chat_actions_container, container and smiles_separator in that
 * order. It builds the holder only if all three exist, otherwise throwing with the name of the
 * first missing id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class FragmentChatToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout chatActionsContainer;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed as a plain View, so bind accepts a view of any class under smiles_separator.
   */
  @NonNull
  public final View smilesSeparator;

  private FragmentChatToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout chatActionsContainer, @NonNull RelativeLayout container,
      @NonNull View smilesSeparator) {
    this.rootView = rootView;
    this.chatActionsContainer = chatActionsContainer;
    this.container = container;
    this.smilesSeparator = smilesSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root, not the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_chat_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup that just ran, so after a break it names the absent
    // view; for example, a missing container leaves id at R.id.container.
    missingId: {
      id = R.id.chat_actions_container;
      FrameLayout chatActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatActionsContainer == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.smiles_separator;
      View smilesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (smilesSeparator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentChatToolbarBinding((RelativeLayout) rootView, chatActionsContainer,
          container, smilesSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
