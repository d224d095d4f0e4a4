/*
 * Binds the menu dialog layout: a FrameLayout root that exposes its header, title texts, avatar
 * icon, list, custom view container, button row and separator as typed fields. inflate delegates
 * to bind, which resolves the children one by one. The binding is constructed only after all nine
 * lookups succeed. The first child not found ends the search, the NullPointerException names its
 * id, and later children are never looked up.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.SafeTouchListView;

public final class MenuDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root view, not a separate child; bind fills it by casting the
   * root.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final ImageView buttonSeparator;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final FrameLayout customViewContainer;

  /**
   * This list is resolved through the framework id android.R.id.list rather than an app id, so the
   * layout must give the list that platform id or bind fails.
   */
  @NonNull
  public final SafeTouchListView list;

  @NonNull
  public final RelativeLayout menuDialogHeader;

  @NonNull
  public final TextView menuDialogSmallTitle;

  @NonNull
  public final TextView menuDialogTitle;

  @NonNull
  public final AvatarView menuDialogTitleIcon;

  @NonNull
  public final TextView menuDialogTitleLarge;

  private MenuDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
      @NonNull ImageView buttonSeparator, @NonNull LinearLayout buttonsContainer,
      @NonNull ImageView closeIcon, @NonNull FrameLayout customViewContainer,
      @NonNull SafeTouchListView list, @NonNull RelativeLayout menuDialogHeader,
      @NonNull TextView menuDialogSmallTitle, @NonNull TextView menuDialogTitle,
      @NonNull AvatarView menuDialogTitleIcon, @NonNull TextView menuDialogTitleLarge) {
    this.rootView = rootView;
    this.background = background;
    this.buttonSeparator = buttonSeparator;
    this.buttonsContainer = buttonsContainer;
    this.closeIcon = closeIcon;
    this.customViewContainer = customViewContainer;
    this.list = list;
    this.menuDialogHeader = menuDialogHeader;
    this.menuDialogSmallTitle = menuDialogSmallTitle;
    this.menuDialogTitle = menuDialogTitle;
    this.menuDialogTitleIcon = menuDialogTitleIcon;
    this.menuDialogTitleLarge = menuDialogTitleLarge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps no container layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while the parent still lends layout params.
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the background, so no lookup or id is needed here. If the root is not a
      // FrameLayout, the cast throws ClassCastException before any child is searched.
      FrameLayout background = (FrameLayout) rootView;

      // Children are looked up below the root in this order, and id is updated before each lookup
      // so that on a break it names the view not found. Example: if buttonSeparator is found but
      // buttonsContainer is not, id equals R.id.buttonsContainer and the message ends with its
      // resource name.
      id = R.id.buttonSeparator;
      ImageView buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = android.R.id.list;
      SafeTouchListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.menuDialogHeader;
      RelativeLayout menuDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogHeader == null) {
        break missingId;
      }

      id = R.id.menuDialogSmallTitle;
      TextView menuDialogSmallTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogSmallTitle == null) {
        break missingId;
      }

      id = R.id.menuDialogTitle;
      TextView menuDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitle == null) {
        break missingId;
      }

      id = R.id.menuDialogTitleIcon;
      AvatarView menuDialogTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitleIcon == null) {
        break missingId;
      }

      id = R.id.menuDialogTitleLarge;
      TextView menuDialogTitleLarge = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitleLarge == null) {
        break missingId;
      }

      return new MenuDialogBinding((FrameLayout) rootView, background, buttonSeparator,
          buttonsContainer, closeIcon, customViewContainer, list, menuDialogHeader,
          menuDialogSmallTitle, menuDialogTitle, menuDialogTitleIcon, menuDialogTitleLarge);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and the exception leaves the dialog binding unbuilt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
