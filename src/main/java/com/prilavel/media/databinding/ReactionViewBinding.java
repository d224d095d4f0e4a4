/*
 * Binds one inflated reaction_view layout to typed view references so callers reach its 48 child
 * views through fields rather than repeated id lookups. A binding is made by inflate, which builds
 * the view tree and hands its root to bind, or by calling bind directly on a root that already
 * exists. bind looks up every child id in a fixed order and either builds the binding from the
 * whole set or throws naming the first id it could not find, so a binding never holds a null view.
 * After construction all fields are final, and getRoot returns the same root that was passed in.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

/**
 * Instances come only from bind, since the constructor is private, so every binding has passed the
 * full id check.
 */
public final class ReactionViewBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to RelativeLayout before storing it
   * here, so the root of the layout must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds the child found under one id, with the field named after the id
   * in camel case, for example applause_button becoming applauseButton.
   */
  @NonNull
  public final RelativeLayout applauseButton;

  @NonNull
  public final RelativeLayout btnReactions;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView chooseReaction;

  @NonNull
  public final TextView clearReaction;

  @NonNull
  public final ImageView currentLsImage;

  /**
   * Bound as a ListView, so callers can attach an adapter to it directly without a cast.
   */
  @NonNull
  public final ListView currentLsList;

  @NonNull
  public final TextView currentLsName;

  @NonNull
  public final TextView currentLsStatistic;

  @NonNull
  public final RelativeLayout currentStatistic;

  @NonNull
  public final RelativeLayout doorButton;

  /**
   * The ids firstLine and secondLine are already camel case, so these fields keep the id names
   * unchanged.
   */
  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final RelativeLayout handButton;

  @NonNull
  public final RelativeLayout header;

  /**
   * The three dividers are held as plain View, which exposes only the members every view has, such
   * as visibility and layout parameters.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDivider0;

  @NonNull
  public final View horizontalDivider2;

  @NonNull
  public final RelativeLayout mainReactions;

  /**
   * The yes and no fields form matching sets: a button, an empty and a solid progress image, a
   * zone, and count and percent text views for each side.
   */
  @NonNull
  public final ImageView noButton;

  @NonNull
  public final ImageView noProgressEmpty;

  @NonNull
  public final ImageView noProgressSolid;

  @NonNull
  public final RelativeLayout noZone;

  @NonNull
  public final RelativeLayout reactionList;

  @NonNull
  public final TextView reactionsCount;

  @NonNull
  public final TextView reactionsName;

  @NonNull
  public final RelativeLayout reactionsZone;

  @NonNull
  public final TextView removeReaction;

  @NonNull
  public final LinearLayout secondLine;

  @NonNull
  public final ImageView selectedReaction;

  @NonNull
  public final RelativeLayout sendReactions;

  @NonNull
  public final TextView shareResult;

  @NonNull
  public final RelativeLayout smileButton;

  @NonNull
  public final RelativeLayout statistic;

  @NonNull
  public final TextView statisticName;

  @NonNull
  public final TextView txtApplause;

  @NonNull
  public final TextView txtDoor;

  @NonNull
  public final TextView txtHand;

  @NonNull
  public final TextView txtNoCount;

  @NonNull
  public final TextView txtNoCountPercent;

  @NonNull
  public final TextView txtSmile;

  @NonNull
  public final TextView txtYesCount;

  @NonNull
  public final TextView txtYesCountPercent;

  @NonNull
  public final ImageView yesButton;

  @NonNull
  public final ImageView yesProgressEmpty;

  @NonNull
  public final ImageView yesProgressSolid;

  @NonNull
  public final RelativeLayout yesZone;

  /**
   * Stores the arguments as given and checks nothing, because bind has already confirmed that each
   * one is non-null before calling.
   */
  private ReactionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout applauseButton, @NonNull RelativeLayout btnReactions,
      @NonNull TextView btnText, @NonNull ImageView buttonBack, @NonNull TextView chooseReaction,
      @NonNull TextView clearReaction, @NonNull ImageView currentLsImage,
      @NonNull ListView currentLsList, @NonNull TextView currentLsName,
      @NonNull TextView currentLsStatistic, @NonNull RelativeLayout currentStatistic,
      @NonNull RelativeLayout doorButton, @NonNull LinearLayout firstLine,
      @NonNull RelativeLayout handButton, @NonNull RelativeLayout header,
      @NonNull View horizontalDivider, @NonNull View horizontalDivider0,
      @NonNull View horizontalDivider2, @NonNull RelativeLayout mainReactions,
      @NonNull ImageView noButton, @NonNull ImageView noProgressEmpty,
      @NonNull ImageView noProgressSolid, @NonNull RelativeLayout noZone,
      @NonNull RelativeLayout reactionList, @NonNull TextView reactionsCount,
      @NonNull TextView reactionsName, @NonNull RelativeLayout reactionsZone,
      @NonNull TextView removeReaction, @NonNull LinearLayout secondLine,
      @NonNull ImageView selectedReaction, @NonNull RelativeLayout sendReactions,
      @NonNull TextView shareResult, @NonNull RelativeLayout smileButton,
      @NonNull RelativeLayout statistic, @NonNull TextView statisticName,
      @NonNull TextView txtApplause, @NonNull TextView txtDoor, @NonNull TextView txtHand,
      @NonNull TextView txtNoCount, @NonNull TextView txtNoCountPercent, @NonNull TextView txtSmile,
      @NonNull TextView txtYesCount, @NonNull TextView txtYesCountPercent,
      @NonNull ImageView yesButton, @NonNull ImageView yesProgressEmpty,
      @NonNull ImageView yesProgressSolid, @NonNull RelativeLayout yesZone) {
    // Parameter order must match the argument order in bind exactly; many parameters share a type,
    // so a swap would compile and bind the wrong views.
    this.rootView = rootView;
    this.applauseButton = applauseButton;
    this.btnReactions = btnReactions;
    this.btnText = btnText;
    this.buttonBack = buttonBack;
    this.chooseReaction = chooseReaction;
    this.clearReaction = clearReaction;
    this.currentLsImage = currentLsImage;
    this.currentLsList = currentLsList;
    this.currentLsName = currentLsName;
    this.currentLsStatistic = currentLsStatistic;
    this.currentStatistic = currentStatistic;
    this.doorButton = doorButton;
    this.firstLine = firstLine;
    this.handButton = handButton;
    this.header = header;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider0 = horizontalDivider0;
    this.horizontalDivider2 = horizontalDivider2;
    this.mainReactions = mainReactions;
    this.noButton = noButton;
    this.noProgressEmpty = noProgressEmpty;
    this.noProgressSolid = noProgressSolid;
    this.noZone = noZone;
    this.reactionList = reactionList;
    this.reactionsCount = reactionsCount;
    this.reactionsName = reactionsName;
    this.reactionsZone = reactionsZone;
    this.removeReaction = removeReaction;
    this.secondLine = secondLine;
    this.selectedReaction = selectedReaction;
    this.sendReactions = sendReactions;
    this.shareResult = shareResult;
    this.smileButton = smileButton;
    this.statistic = statistic;
    this.statisticName = statisticName;
    this.txtApplause = txtApplause;
    this.txtDoor = txtDoor;
    this.txtHand = txtHand;
    this.txtNoCount = txtNoCount;
    this.txtNoCountPercent = txtNoCountPercent;
    this.txtSmile = txtSmile;
    this.txtYesCount = txtYesCount;
    this.txtYesCountPercent = txtYesCountPercent;
    this.yesButton = yesButton;
    this.yesProgressEmpty = yesProgressEmpty;
    this.yesProgressSolid = yesProgressSolid;
    this.yesZone = yesZone;
  }

  /**
   * Returns the stored root that was passed to bind, so a caller can hand it to setContentView or
   * add it to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ReactionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ReactionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the inflater returns
    // the layout root itself rather than the parent, which is what bind needs to receive.
    View root = inflater.inflate(R.layout.reaction_view, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing id, the root stays added
    // to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding use the same root, so getRoot on the result returns the view that was
    // attached, or the detached tree when attachToParent is false.
    return bind(root);
  }

  /**
   * Requires a view whose tree holds all 48 ids and whose own type is RelativeLayout; a missing id
   * ends in NullPointerException and a root of another type ends in ClassCastException at the cast
   * before the constructor call.
   */
  @NonNull
  public static ReactionViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for every failed lookup: a break jumps past the
    // return to the error code, and id still holds the id that failed.
    missingId: {
      // Lookups run in alphabetical order of id name, not in layout order, so when several views
      // are missing the message names the one earliest in the alphabet.
      id = R.id.applause_button;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // carries it; the result is typed by the variable it is assigned to.
      RelativeLayout applauseButton = ViewBindings.findChildViewById(rootView, id);
      // For example, if the layout lacks btn_text, the applause_button and btn_reactions lookups
      // succeed, the btn_text lookup returns null, and the break leaves id equal to R.id.btn_text.
      if (applauseButton == null) {
        break missingId;
      }

      id = R.id.btn_reactions;
      RelativeLayout btnReactions = ViewBindings.findChildViewById(rootView, id);
      if (btnReactions == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.choose_reaction;
      TextView chooseReaction = ViewBindings.findChildViewById(rootView, id);
      if (chooseReaction == null) {
        break missingId;
      }

      id = R.id.clear_reaction;
      TextView clearReaction = ViewBindings.findChildViewById(rootView, id);
      if (clearReaction == null) {
        break missingId;
      }

      id = R.id.current_ls_image;
      ImageView currentLsImage = ViewBindings.findChildViewById(rootView, id);
      if (currentLsImage == null) {
        break missingId;
      }

      id = R.id.current_ls_list;
      ListView currentLsList = ViewBindings.findChildViewById(rootView, id);
      if (currentLsList == null) {
        break missingId;
      }

      id = R.id.current_ls_name;
      TextView currentLsName = ViewBindings.findChildViewById(rootView, id);
      if (currentLsName == null) {
        break missingId;
      }

      id = R.id.current_ls_statistic;
      TextView currentLsStatistic = ViewBindings.findChildViewById(rootView, id);
      if (currentLsStatistic == null) {
        break missingId;
      }

      id = R.id.current_statistic;
      RelativeLayout currentStatistic = ViewBindings.findChildViewById(rootView, id);
      if (currentStatistic == null) {
        break missingId;
      }

      id = R.id.door_button;
      RelativeLayout doorButton = ViewBindings.findChildViewById(rootView, id);
      if (doorButton == null) {
        break missingId;
      }

      // An id found at any depth under the root passes, so moving a view into a nested container
      // does not break the binding as long as its id and type stay the same.
      id = R.id.firstLine;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.hand_button;
      RelativeLayout handButton = ViewBindings.findChildViewById(rootView, id);
      if (handButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Typed as plain View, so this lookup accepts any kind of view carrying the id, while
      // lookups with narrower types depend on the layout declaring a matching class.
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontal_divider0;
      View horizontalDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider0 == null) {
        break missingId;
      }

      id = R.id.horizontal_divider2;
      View horizontalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.main_reactions;
      RelativeLayout mainReactions = ViewBindings.findChildViewById(rootView, id);
      if (mainReactions == null) {
        break missingId;
      }

      id = R.id.no_button;
      ImageView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.no_progress_empty;
      ImageView noProgressEmpty = ViewBindings.findChildViewById(rootView, id);
      if (noProgressEmpty == null) {
        break missingId;
      }

      id = R.id.no_progress_solid;
      ImageView noProgressSolid = ViewBindings.findChildViewById(rootView, id);
      if (noProgressSolid == null) {
        break missingId;
      }

      id = R.id.no_zone;
      RelativeLayout noZone = ViewBindings.findChildViewById(rootView, id);
      if (noZone == null) {
        break missingId;
      }

      // Despite its name, reaction_list is bound as a RelativeLayout here, unlike current_ls_list,
      // which is bound as a ListView.
      id = R.id.reaction_list;
      RelativeLayout reactionList = ViewBindings.findChildViewById(rootView, id);
      if (reactionList == null) {
        break missingId;
      }

      id = R.id.reactions_count;
      TextView reactionsCount = ViewBindings.findChildViewById(rootView, id);
      if (reactionsCount == null) {
        break missingId;
      }

      id = R.id.reactions_name;
      TextView reactionsName = ViewBindings.findChildViewById(rootView, id);
      if (reactionsName == null) {
        break missingId;
      }

      id = R.id.reactions_zone;
      RelativeLayout reactionsZone = ViewBindings.findChildViewById(rootView, id);
      if (reactionsZone == null) {
        break missingId;
      }

      id = R.id.remove_reaction;
      TextView removeReaction = ViewBindings.findChildViewById(rootView, id);
      if (removeReaction == null) {
        break missingId;
      }

      id = R.id.secondLine;
      LinearLayout secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.selected_reaction;
      ImageView selectedReaction = ViewBindings.findChildViewById(rootView, id);
      if (selectedReaction == null) {
        break missingId;
      }

      // sendReactions uses a camel-case id name, and it is sorted into the alphabetical order by
      // that spelling, after selected_reaction.
      id = R.id.sendReactions;
      RelativeLayout sendReactions = ViewBindings.findChildViewById(rootView, id);
      if (sendReactions == null) {
        break missingId;
      }

      id = R.id.share_result;
      TextView shareResult = ViewBindings.findChildViewById(rootView, id);
      if (shareResult == null) {
        break missingId;
      }

      id = R.id.smile_button;
      RelativeLayout smileButton = ViewBindings.findChildViewById(rootView, id);
      if (smileButton == null) {
        break missingId;
      }

      id = R.id.statistic;
      RelativeLayout statistic = ViewBindings.findChildViewById(rootView, id);
      if (statistic == null) {
        break missingId;
      }

      id = R.id.statistic_name;
      TextView statisticName = ViewBindings.findChildViewById(rootView, id);
      if (statisticName == null) {
        break missingId;
      }

      id = R.id.txt_applause;
      TextView txtApplause = ViewBindings.findChildViewById(rootView, id);
      if (txtApplause == null) {
        break missingId;
      }

      id = R.id.txt_door;
      TextView txtDoor = ViewBindings.findChildViewById(rootView, id);
      if (txtDoor == null) {
        break missingId;
      }

      id = R.id.txt_hand;
      TextView txtHand = ViewBindings.findChildViewById(rootView, id);
      if (txtHand == null) {
        break missingId;
      }

      id = R.id.txt_no_count;
      TextView txtNoCount = ViewBindings.findChildViewById(rootView, id);
      if (txtNoCount == null) {
        break missingId;
      }

      id = R.id.txt_no_count_percent;
      TextView txtNoCountPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtNoCountPercent == null) {
        break missingId;
      }

      id = R.id.txt_smile;
      TextView txtSmile = ViewBindings.findChildViewById(rootView, id);
      if (txtSmile == null) {
        break missingId;
      }

      id = R.id.txt_yes_count;
      TextView txtYesCount = ViewBindings.findChildViewById(rootView, id);
      if (txtYesCount == null) {
        break missingId;
      }

      id = R.id.txt_yes_count_percent;
      TextView txtYesCountPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtYesCountPercent == null) {
        break missingId;
      }

      // The last seven lookups cover the yes side and mirror the no-side group earlier in the
      // order, so each set is checked separately.
      id = R.id.yes_button;
      ImageView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.yes_progress_empty;
      ImageView yesProgressEmpty = ViewBindings.findChildViewById(rootView, id);
      if (yesProgressEmpty == null) {
        break missingId;
      }

      id = R.id.yes_progress_solid;
      ImageView yesProgressSolid = ViewBindings.findChildViewById(rootView, id);
      if (yesProgressSolid == null) {
        break missingId;
      }

      id = R.id.yes_zone;
      RelativeLayout yesZone = ViewBindings.findChildViewById(rootView, id);
      if (yesZone == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned non-null; the root is cast here and not
      // checked earlier, so a root of the wrong type fails only after all ids have been found.
      return new ReactionViewBinding((RelativeLayout) rootView, applauseButton, btnReactions,
          btnText, buttonBack, chooseReaction, clearReaction, currentLsImage, currentLsList,
          currentLsName, currentLsStatistic, currentStatistic, doorButton, firstLine, handButton,
          header, horizontalDivider, horizontalDivider0, horizontalDivider2, mainReactions, noButton,
          noProgressEmpty, noProgressSolid, noZone, reactionList, reactionsCount, reactionsName,
          reactionsZone, removeReaction, secondLine, selectedReaction, sendReactions, shareResult,
          smileButton, statistic, statisticName, txtApplause, txtDoor, txtHand, txtNoCount,
          txtNoCountPercent, txtSmile, txtYesCount, txtYesCountPercent, yesButton, yesProgressEmpty,
          yesProgressSolid, yesZone);
    }
    // The name comes from the resources of the bound view and takes the usual package:type/entry
    // form, for example com.prilavel.media:id/btn_text, which points a maintainer straight at the
    // entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches only other exception types will see
    // a missing layout view propagate out of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
