/*
 * Binds proxy_authentication_dialog, a LinearLayout root with two TextInputEditText fields, a
 * message TextView and an error TextView. inflate produces the tree, and bind casts the root, then
 * finds the four children by id. If any child is missing, bind throws with the name of the first
 * missing id. dialogLayoutRoot and the root are the same LinearLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.prilavel.media.R;

public final class ProxyAuthenticationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set by the cast in bind.
   */
  @NonNull
  public final LinearLayout dialogLayoutRoot;

  @NonNull
  public final TextInputEditText etPrilavelId;

  @NonNull
  public final TextInputEditText etUserName;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvMsg;

  private ProxyAuthenticationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLayoutRoot, @NonNull TextInputEditText etPrilavelId,
      @NonNull TextInputEditText etUserName, @NonNull TextView tvErrorMsg,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.dialogLayoutRoot = dialogLayoutRoot;
    this.etPrilavelId = etPrilavelId;
    this.etUserName = etUserName;
    this.tvErrorMsg = tvErrorMsg;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyAuthenticationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyAuthenticationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below does when asked, and then parent cannot
    // be null.
    View root = inflater.inflate(R.layout.proxy_authentication_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyAuthenticationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, before any id is stored, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      LinearLayout dialogLayoutRoot = (LinearLayout) rootView;

      // Lookups run in the order et_prilavel_id, et_user_name, tv_errorMsg, tv_msg. id is set
      // before each one, so a break leaves the failing id; for example, if only tv_msg is absent,
      // the message names tv_msg.
      id = R.id.et_prilavel_id;
      TextInputEditText etPrilavelId = ViewBindings.findChildViewById(rootView, id);
      if (etPrilavelId == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      TextInputEditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.tv_errorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new ProxyAuthenticationDialogBinding((LinearLayout) rootView, dialogLayoutRoot,
          etPrilavelId, etUserName, tvErrorMsg, tvMsg);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
