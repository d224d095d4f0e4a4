/*
 * Binds the dialog_choose layout, a LinearLayout root holding a ListView and a TextView, to typed
 * fields. Callers use inflate or bind; bind looks up list_view_dialog and then tv_dialog_title,
 * and throws naming the first missing id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewDialog;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Only stores the references; bind has verified both children before calling it.
   */
  private DialogChooseBinding(@NonNull LinearLayout rootView, @NonNull ListView listViewDialog,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.listViewDialog = listViewDialog;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params; the view joins parent through the
    // addView below and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_view_dialog;
      ListView listViewDialog = ViewBindings.findChildViewById(rootView, id);
      if (listViewDialog == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast still throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogChooseBinding((LinearLayout) rootView, listViewDialog, tvDialogTitle);
    }
    // id holds the id whose lookup returned null, list_view_dialog or tv_dialog_title, and
    // getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
