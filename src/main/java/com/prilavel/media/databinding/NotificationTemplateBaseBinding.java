/*
 * Binds a notification content layout whose FrameLayout root is exposed both through getRoot and
 * as statusBarLatestEventContent. Its children are a chronometer, two icons, info, title and text
 * views, and two line containers. The inflate overloads create the tree and pass its root to bind.
 * bind looks up eight children in a fixed order, casting the root partway through, and builds the
 * object only after every lookup succeeds. The first missing child ends the search with a
 * NullPointerException naming its id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class NotificationTemplateBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final ImageView rightIcon;

  /**
   * This holds the root view itself, cast in bind, rather than a looked-up child.
   */
  @NonNull
  public final FrameLayout statusBarLatestEventContent;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private NotificationTemplateBaseBinding(@NonNull FrameLayout rootView,
      @NonNull Chronometer chronometer, @NonNull ImageView icon, @NonNull TextView info,
      @NonNull LinearLayout line1, @NonNull LinearLayout line3, @NonNull ImageView rightIcon,
      @NonNull FrameLayout statusBarLatestEventContent, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.icon = icon;
    this.info = info;
    this.line1 = line1;
    this.line3 = line3;
    this.rightIcon = rightIcon;
    this.statusBarLatestEventContent = statusBarLatestEventContent;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTemplateBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTemplateBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the root FrameLayout so bind can cast it. attachToParent true
    // calls addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.notification_template_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTemplateBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup so the failure message below can name the lookup that
      // broke out. Example: if icon is found but info is not, id is R.id.info.
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // This is taken from the root without a lookup or id update. A root that is not a
      // FrameLayout throws ClassCastException here, after the first six children were already
      // found.
      FrameLayout statusBarLatestEventContent = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NotificationTemplateBaseBinding((FrameLayout) rootView, chronometer, icon, info,
          line1, line3, rightIcon, statusBarLatestEventContent, text, title);
    }
    // This is reached only by a break; getResourceName maps the stored id to its package:type/name
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
