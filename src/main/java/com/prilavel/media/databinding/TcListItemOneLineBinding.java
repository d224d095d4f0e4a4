/*
 * Wraps the one-line list item layout in a holder that gives typed, non-null access to its views.
 * Both inflate overloads inflate the layout and pass the new root to bind, and callers can also
 * call bind on a root inflated elsewhere. bind looks up seven children by id and builds the holder
 * only if every one is found; otherwise it throws, naming the first id that was not found. The
 * root must be a RelativeLayout, and the container field holds that same root object.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.CallBtnView;

public final class TcListItemOneLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView button1;

  @NonNull
  public final CallBtnView callBtn;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout contactInfo;

  /**
   * Not looked up by id: bind fills this from the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView tvLine1;

  private TcListItemOneLineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView button1,
      @NonNull CallBtnView callBtn, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout contactInfo, @NonNull RelativeLayout container,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull TextView tvLine1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.callBtn = callBtn;
    this.checkbox = checkbox;
    this.contactInfo = contactInfo;
    this.container = container;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.tvLine1 = tvLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcListItemOneLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is not attached and no parent is available to resolve the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcListItemOneLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view is added by hand below, while a non-null parent still
    // supplies layout parameters. With attachToParent true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.tc_list_item_one_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcListItemOneLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id that was not found.
      // Lookups run in this order, so if both button_1 and call_btn are absent, the error names
      // button_1.
      id = R.id.button_1;
      ImageView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.call_btn;
      CallBtnView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.contactInfo;
      ConstraintLayout contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      // This cast and the one in the constructor call throw ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.icon_1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.tv_line_1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      return new TcListItemOneLineBinding((RelativeLayout) rootView, button1, callBtn, checkbox,
          contactInfo, container, icon1, icon2, tvLine1);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message shows
    // a name such as the call_btn entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
