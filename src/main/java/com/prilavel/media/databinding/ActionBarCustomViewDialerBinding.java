/*
 * Wraps the action_bar_custom_view_dialer layout: a RelativeLayout root with a LinearLayout, two
 * ImageViews and an EditText, all required. inflate turns the resource into a view tree and hands
 * the root to bind, which resolves each child by ID and packs them with the root into one holder
 * whose fields never change. Any absent child aborts binding with a NullPointerException carrying
 * the ID's resource name.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ActionBarCustomViewDialerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsView;

  @NonNull
  public final ImageView btnDeleteSymbol;

  @NonNull
  public final ImageView btnVoiceSearch;

  @NonNull
  public final EditText callNumberText;

  /**
   * Private: instances come only from bind, after all four lookups have returned non-null views.
   */
  private ActionBarCustomViewDialerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtonsView, @NonNull ImageView btnDeleteSymbol,
      @NonNull ImageView btnVoiceSearch, @NonNull EditText callNumberText) {
    this.rootView = rootView;
    this.actionButtonsView = actionButtonsView;
    this.btnDeleteSymbol = btnDeleteSymbol;
    this.btnVoiceSearch = btnVoiceSearch;
    this.callNumberText = callNumberText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent, if given, only shapes layout params; addView below
    // does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.action_bar_custom_view_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // Each step sets id before its lookup, so on break id identifies the view that was missing;
    // checking stops at the first one.
    missingId: {
      id = R.id.actionButtonsView;
      LinearLayout actionButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsView == null) {
        break missingId;
      }

      id = R.id.btnDeleteSymbol;
      ImageView btnDeleteSymbol = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSymbol == null) {
        break missingId;
      }

      id = R.id.btnVoiceSearch;
      ImageView btnVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceSearch == null) {
        break missingId;
      }

      id = R.id.callNumberText;
      EditText callNumberText = ViewBindings.findChildViewById(rootView, id);
      if (callNumberText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new ActionBarCustomViewDialerBinding((RelativeLayout) rootView, actionButtonsView,
          btnDeleteSymbol, btnVoiceSearch, callNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
