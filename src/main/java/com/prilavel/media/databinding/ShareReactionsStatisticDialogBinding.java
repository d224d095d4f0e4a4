/*
 * Wraps the share-reactions statistic dialog layout: inflate turns the layout resource into a view
 * tree and hands it to bind, which looks up each required child by id and stores it in a final
 * field. Callers then reach the title, the anonymity switch and its text, the send and more labels
 * and the negative button without calling findViewById themselves. The RelativeLayout root is both
 * what getRoot() returns and the background field. Any missing child makes bind throw before an
 * object is built, so a returned binding has every field set.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ShareReactionsStatisticDialogBinding implements ViewBinding {
  /**
   * The view passed to bind; it is the same object later stored in background.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView anonymousResultsText;

  @NonNull
  public final Switch anonymousSwitch;

  /**
   * Not looked up by id: bind assigns the root view itself here, so background and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final TextView chatConferenceTxt;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView moreTxt;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView sendTo;

  private ShareReactionsStatisticDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView anonymousResultsText, @NonNull Switch anonymousSwitch,
      @NonNull RelativeLayout background, @NonNull TextView chatConferenceTxt,
      @NonNull TextView dialogTitle, @NonNull TextView moreTxt, @NonNull TextView negativeButton,
      @NonNull TextView sendTo) {
    this.rootView = rootView;
    this.anonymousResultsText = anonymousResultsText;
    this.anonymousSwitch = anonymousSwitch;
    this.background = background;
    this.chatConferenceTxt = chatConferenceTxt;
    this.dialogTitle = dialogTitle;
    this.moreTxt = moreTxt;
    this.negativeButton = negativeButton;
    this.sendTo = sendTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareReactionsStatisticDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareReactionsStatisticDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built against it; attaching is
    // left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.share_reactions_statistic_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareReactionsStatisticDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the throw with id still holding the id
    // that failed. Lookups run in this order, so only the first missing view is reported. For
    // example, if anonymous_results_text is present but anonymous_switch is not, the break leaves
    // id at R.id.anonymous_switch and the message names that resource.
    missingId: {
      id = R.id.anonymous_results_text;
      TextView anonymousResultsText = ViewBindings.findChildViewById(rootView, id);
      if (anonymousResultsText == null) {
        break missingId;
      }

      id = R.id.anonymous_switch;
      Switch anonymousSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonymousSwitch == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no id check applies; a layout whose root is
      // not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.chat_conference_txt;
      TextView chatConferenceTxt = ViewBindings.findChildViewById(rootView, id);
      if (chatConferenceTxt == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.more_txt;
      TextView moreTxt = ViewBindings.findChildViewById(rootView, id);
      if (moreTxt == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.send_to;
      TextView sendTo = ViewBindings.findChildViewById(rootView, id);
      if (sendTo == null) {
        break missingId;
      }

      return new ShareReactionsStatisticDialogBinding((RelativeLayout) rootView,
          anonymousResultsText, anonymousSwitch, background, chatConferenceTxt, dialogTitle,
          moreTxt, negativeButton, sendTo);
    }
    // getResourceName turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
