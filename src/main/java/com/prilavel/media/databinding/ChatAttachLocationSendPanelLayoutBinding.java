/*
 * Inflates the location send panel layout and keeps typed references to its FrameLayout root and
 * four child views. The inflate overloads lead into bind, which resolves each child by ID and
 * either returns a complete binding or throws with the first ID it could not find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ChatAttachLocationSendPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout btnSend;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLocationAddress;

  private ChatAttachLocationSendPanelLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout btnSend, @NonNull RelativeLayout container,
      @NonNull TextView tvCount, @NonNull TextView tvLocationAddress) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.container = container;
    this.tvCount = tvCount;
    this.tvLocationAddress = tvLocationAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachLocationSendPanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachLocationSendPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because the view is added to parent on the next
    // lines; attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.chat_attach_location_send_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachLocationSendPanelLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in a fixed order and only the first missing view is reported, because each
    // lookup sets id before it searches.
    missingId: {
      id = R.id.btn_send;
      RelativeLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_location_address;
      TextView tvLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root that is not a FrameLayout would cause a ClassCastException.
      return new ChatAttachLocationSendPanelLayoutBinding((FrameLayout) rootView, btnSend, container,
          tvCount, tvLocationAddress);
    }
    // For example, a layout without tv_count reaches this line with id still equal to
    // R.id.tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
