/*
 * Binds the dialog_browser layout, a RelativeLayout root holding a ProgressBar and a WebView, to
 * typed fields. inflate creates the views and calls bind, which requires both children by id and
 * otherwise throws naming the missing one.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbDialogBrowser;

  @NonNull
  public final WebView wvDialogBrowser;

  /**
   * Stores the three references; bind has already checked that both children exist.
   */
  private DialogBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbDialogBrowser, @NonNull WebView wvDialogBrowser) {
    this.rootView = rootView;
    this.pbDialogBrowser = pbDialogBrowser;
    this.wvDialogBrowser = wvDialogBrowser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params for the root here; it receives the view only
    // through the addView below.
    View root = inflater.inflate(R.layout.dialog_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // pb_dialog_browser is checked before wv_dialog_browser, so when both are absent the message
      // names pb_dialog_browser.
      id = R.id.pb_dialog_browser;
      ProgressBar pbDialogBrowser = ViewBindings.findChildViewById(rootView, id);
      if (pbDialogBrowser == null) {
        break missingId;
      }

      id = R.id.wv_dialog_browser;
      WebView wvDialogBrowser = ViewBindings.findChildViewById(rootView, id);
      if (wvDialogBrowser == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise the cast throws ClassCastException
      // after both lookups succeeded.
      return new DialogBrowserBinding((RelativeLayout) rootView, pbDialogBrowser, wvDialogBrowser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
