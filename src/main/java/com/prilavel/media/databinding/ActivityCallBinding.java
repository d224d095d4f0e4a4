/*
 * Binds the views of the activity_call layout to typed, non-null fields so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout from R.layout.activity_call
 * and hands its root to bind. bind searches the root's descendants for each required id in a fixed
 * order and, only when every one is found, passes them all to the private constructor. A lookup
 * that returns null stops construction and surfaces as a NullPointerException naming that id's
 * resource, so a binding object never exists with a missing view. The root itself must be a
 * RelativeLayout and also serves as mainLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.ConferenceDotsView;
import com.vc.gui.views.ConferenceMoreView;
import com.vc.gui.views.ConferenceReactionView;
import com.vc.gui.views.ConferenceRoleView;
import com.vc.gui.views.ConferenceSnackBar;
import com.vc.gui.views.LockableRelativeLayout;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.gui.views.slideshow.ConferenceSlideShowView;

public final class ActivityCallBinding implements ViewBinding {
  /**
   * The layout's top-level view exactly as handed to bind; getRoot returns it and mainLayout holds
   * the same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once from the bind lookup of its matching id, so it
   * is non-null for the lifetime of the binding and refers to a view inside the tree under
   * rootView.
   */
  @NonNull
  public final LinearLayout audioList;

  @NonNull
  public final ImageButton btnExpertMode;

  @NonNull
  public final ImageButton btnExpertModeFlashlight;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ConferenceAudioView conferenceAudioView;

  @NonNull
  public final ConferenceMoreView conferenceMoreView;

  @NonNull
  public final ConferenceDotsView dotsLayout;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ConferenceSnackBar hintView;

  @NonNull
  public final Button interpretationButton;

  @NonNull
  public final ImageView ivAddParticipant;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivGreyEllipse;

  @NonNull
  public final ImageView ivOpenChat;

  @NonNull
  public final ImageView ivRotationAngel;

  @NonNull
  public final RecyclerView leaderActionsRecycler;

  /**
   * Not found by id: bind assigns the root view itself here, so mainLayout and rootView are the
   * same object and this field can never be the cause of a missing-view error.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout moreSettings;

  @NonNull
  public final ImageView noMic;

  @NonNull
  public final ImageView noPodium;

  @NonNull
  public final ImageView noVideo;

  @NonNull
  public final FrameLayout notificationContainer;

  @NonNull
  public final ProgressBar pbHwWait;

  @NonNull
  public final TextView peersCount;

  @NonNull
  public final RelativeLayout peersCountZone;

  @NonNull
  public final ImageView peersImage;

  @NonNull
  public final LinearLayout reactionContainer;

  @NonNull
  public final TextView reactionCount;

  @NonNull
  public final ImageView reactionImage;

  @NonNull
  public final ImageButton reactionOpenIcon;

  @NonNull
  public final RelativeLayout reactionOpenLayout;

  @NonNull
  public final LinearLayout reactions;

  @NonNull
  public final RelativeLayout reactionsCountZone;

  @NonNull
  public final ConferenceReactionView reactionsView;

  @NonNull
  public final RelativeLayout rlAudioCallInfo;

  @NonNull
  public final RelativeLayout rlCall;

  @NonNull
  public final RelativeLayout rlGl;

  @NonNull
  public final ConferenceRoleView roleView;

  @NonNull
  public final GFXSelfviewSurface selfviewSurface;

  @NonNull
  public final ConferenceSlideShowView slideshowView;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final TextView translatorNotFromDesktop;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvTimer;

  /**
   * Filled by the last lookup in bind, so a failure here is reported only after every other id has
   * resolved.
   */
  @NonNull
  public final LockableRelativeLayout vgCall;

  /**
   * Private so that bind is the only way to build an instance, which keeps the non-null guarantee
   * on every field. Arguments are positional and many share a type (RelativeLayout, ImageView,
   * TextView, LinearLayout), so reordering these parameters or the call in bind would still
   * compile while wiring fields to the wrong views.
   */
  private ActivityCallBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout audioList,
      @NonNull ImageButton btnExpertMode, @NonNull ImageButton btnExpertModeFlashlight,
      @NonNull ImageButton btnShare, @NonNull ConferenceAudioView conferenceAudioView,
      @NonNull ConferenceMoreView conferenceMoreView, @NonNull ConferenceDotsView dotsLayout,
      @NonNull FrameLayout footer, @NonNull ConferenceSnackBar hintView,
      @NonNull Button interpretationButton, @NonNull ImageView ivAddParticipant,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivGreyEllipse,
      @NonNull ImageView ivOpenChat, @NonNull ImageView ivRotationAngel,
      @NonNull RecyclerView leaderActionsRecycler, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout moreSettings, @NonNull ImageView noMic, @NonNull ImageView noPodium,
      @NonNull ImageView noVideo, @NonNull FrameLayout notificationContainer,
      @NonNull ProgressBar pbHwWait, @NonNull TextView peersCount,
      @NonNull RelativeLayout peersCountZone, @NonNull ImageView peersImage,
      @NonNull LinearLayout reactionContainer, @NonNull TextView reactionCount,
      @NonNull ImageView reactionImage, @NonNull ImageButton reactionOpenIcon,
      @NonNull RelativeLayout reactionOpenLayout, @NonNull LinearLayout reactions,
      @NonNull RelativeLayout reactionsCountZone, @NonNull ConferenceReactionView reactionsView,
      @NonNull RelativeLayout rlAudioCallInfo, @NonNull RelativeLayout rlCall,
      @NonNull RelativeLayout rlGl, @NonNull ConferenceRoleView roleView,
      @NonNull GFXSelfviewSurface selfviewSurface, @NonNull ConferenceSlideShowView slideshowView,
      @NonNull LinearLayout statusContainer, @NonNull FrameLayout toolbarContainer,
      @NonNull TextView translatorNotFromDesktop, @NonNull TextView tvDisplayName,
      @NonNull TextView tvTimer, @NonNull LockableRelativeLayout vgCall) {
    // Plain stores with no checks: the non-null guarantee comes from bind having already rejected
    // every null lookup.
    this.rootView = rootView;
    this.audioList = audioList;
    this.btnExpertMode = btnExpertMode;
    this.btnExpertModeFlashlight = btnExpertModeFlashlight;
    this.btnShare = btnShare;
    this.conferenceAudioView = conferenceAudioView;
    this.conferenceMoreView = conferenceMoreView;
    this.dotsLayout = dotsLayout;
    this.footer = footer;
    this.hintView = hintView;
    this.interpretationButton = interpretationButton;
    this.ivAddParticipant = ivAddParticipant;
    this.ivAvatar = ivAvatar;
    this.ivGreyEllipse = ivGreyEllipse;
    this.ivOpenChat = ivOpenChat;
    this.ivRotationAngel = ivRotationAngel;
    this.leaderActionsRecycler = leaderActionsRecycler;
    this.mainLayout = mainLayout;
    this.moreSettings = moreSettings;
    this.noMic = noMic;
    this.noPodium = noPodium;
    this.noVideo = noVideo;
    this.notificationContainer = notificationContainer;
    this.pbHwWait = pbHwWait;
    this.peersCount = peersCount;
    this.peersCountZone = peersCountZone;
    this.peersImage = peersImage;
    this.reactionContainer = reactionContainer;
    this.reactionCount = reactionCount;
    this.reactionImage = reactionImage;
    this.reactionOpenIcon = reactionOpenIcon;
    this.reactionOpenLayout = reactionOpenLayout;
    this.reactions = reactions;
    this.reactionsCountZone = reactionsCountZone;
    this.reactionsView = reactionsView;
    this.rlAudioCallInfo = rlAudioCallInfo;
    this.rlCall = rlCall;
    this.rlGl = rlGl;
    this.roleView = roleView;
    this.selfviewSurface = selfviewSurface;
    this.slideshowView = slideshowView;
    this.statusContainer = statusContainer;
    this.toolbarContainer = toolbarContainer;
    this.translatorNotFromDesktop = translatorNotFromDesktop;
    this.tvDisplayName = tvDisplayName;
    this.tvTimer = tvTimer;
    this.vgCall = vgCall;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, narrowed to RelativeLayout because
   * bind has already cast it to that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes have no parent
   * to build LayoutParams against; use the three-argument form when the container is known.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, otherwise addView
   * throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: the parent only supplies LayoutParams, and the
    // returned view is the layout's own root rather than the parent, which is the view bind needs
    // in order to resolve ids and cast to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the layout is already inside the parent if bind then
      // throws for a missing view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required ids in a fixed sequence under rootView; when several views are absent,
   * the one reported is the first in that sequence, for example if both btn_share and tv_timer
   * were absent the error would name btn_share.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.audio_list;
      // findChildViewById searches rootView's descendants and returns null when the id is absent;
      // its generic result is cast to the local's type on assignment, so a view with this id but a
      // different class fails with ClassCastException instead of the missing-view error.
      LinearLayout audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.btn_expert_mode;
      ImageButton btnExpertMode = ViewBindings.findChildViewById(rootView, id);
      if (btnExpertMode == null) {
        break missingId;
      }

      id = R.id.btn_expert_mode_flashlight;
      ImageButton btnExpertModeFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (btnExpertModeFlashlight == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Custom view classes are matched the same way: the layout must declare this id on a
      // ConferenceAudioView or a subclass of it, or the assignment throws ClassCastException.
      id = R.id.conference_audio_view;
      ConferenceAudioView conferenceAudioView = ViewBindings.findChildViewById(rootView, id);
      if (conferenceAudioView == null) {
        break missingId;
      }

      id = R.id.conference_more_view;
      ConferenceMoreView conferenceMoreView = ViewBindings.findChildViewById(rootView, id);
      if (conferenceMoreView == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      ConferenceDotsView dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.hint_view;
      ConferenceSnackBar hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.interpretationButton;
      Button interpretationButton = ViewBindings.findChildViewById(rootView, id);
      if (interpretationButton == null) {
        break missingId;
      }

      id = R.id.iv_add_participant;
      ImageView ivAddParticipant = ViewBindings.findChildViewById(rootView, id);
      if (ivAddParticipant == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_grey_ellipse;
      ImageView ivGreyEllipse = ViewBindings.findChildViewById(rootView, id);
      if (ivGreyEllipse == null) {
        break missingId;
      }

      id = R.id.iv_open_chat;
      ImageView ivOpenChat = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenChat == null) {
        break missingId;
      }

      id = R.id.iv_rotation_angel;
      ImageView ivRotationAngel = ViewBindings.findChildViewById(rootView, id);
      if (ivRotationAngel == null) {
        break missingId;
      }

      id = R.id.leader_actions_recycler;
      // RecyclerView is only located here; no adapter or layout manager is set during binding, so
      // those remain for the caller.
      RecyclerView leaderActionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (leaderActionsRecycler == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here, after the lookups above have succeeded but before any of those
      // below run.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      // Lookups resume after the root assignment and keep writing the single id variable, so when
      // a break happens it holds the id whose lookup just returned null.
      id = R.id.more_settings;
      LinearLayout moreSettings = ViewBindings.findChildViewById(rootView, id);
      if (moreSettings == null) {
        break missingId;
      }

      id = R.id.no_mic;
      ImageView noMic = ViewBindings.findChildViewById(rootView, id);
      if (noMic == null) {
        break missingId;
      }

      id = R.id.no_podium;
      ImageView noPodium = ViewBindings.findChildViewById(rootView, id);
      if (noPodium == null) {
        break missingId;
      }

      id = R.id.no_video;
      ImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.notification_container;
      FrameLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.pb_hw_wait;
      ProgressBar pbHwWait = ViewBindings.findChildViewById(rootView, id);
      if (pbHwWait == null) {
        break missingId;
      }

      id = R.id.peers_count;
      TextView peersCount = ViewBindings.findChildViewById(rootView, id);
      if (peersCount == null) {
        break missingId;
      }

      id = R.id.peers_count_zone;
      RelativeLayout peersCountZone = ViewBindings.findChildViewById(rootView, id);
      if (peersCountZone == null) {
        break missingId;
      }

      id = R.id.peers_image;
      ImageView peersImage = ViewBindings.findChildViewById(rootView, id);
      if (peersImage == null) {
        break missingId;
      }

      id = R.id.reaction_container;
      LinearLayout reactionContainer = ViewBindings.findChildViewById(rootView, id);
      if (reactionContainer == null) {
        break missingId;
      }

      id = R.id.reaction_count;
      TextView reactionCount = ViewBindings.findChildViewById(rootView, id);
      if (reactionCount == null) {
        break missingId;
      }

      id = R.id.reaction_image;
      ImageView reactionImage = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage == null) {
        break missingId;
      }

      id = R.id.reaction_open_icon;
      ImageButton reactionOpenIcon = ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenIcon == null) {
        break missingId;
      }

      id = R.id.reaction_open_layout;
      RelativeLayout reactionOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenLayout == null) {
        break missingId;
      }

      id = R.id.reactions;
      LinearLayout reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.reactions_count_zone;
      RelativeLayout reactionsCountZone = ViewBindings.findChildViewById(rootView, id);
      if (reactionsCountZone == null) {
        break missingId;
      }

      // Like the other custom views, this one is only found and stored; bind calls nothing on it.
      id = R.id.reactions_view;
      ConferenceReactionView reactionsView = ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.rl_audio_call_info;
      RelativeLayout rlAudioCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioCallInfo == null) {
        break missingId;
      }

      id = R.id.rl_call;
      RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
      if (rlCall == null) {
        break missingId;
      }

      id = R.id.rl_gl;
      RelativeLayout rlGl = ViewBindings.findChildViewById(rootView, id);
      if (rlGl == null) {
        break missingId;
      }

      id = R.id.role_view;
      ConferenceRoleView roleView = ViewBindings.findChildViewById(rootView, id);
      if (roleView == null) {
        break missingId;
      }

      // The surface is stored as found; bind does not start, size or configure it.
      id = R.id.selfview_surface;
      GFXSelfviewSurface selfviewSurface = ViewBindings.findChildViewById(rootView, id);
      if (selfviewSurface == null) {
        break missingId;
      }

      id = R.id.slideshow_view;
      ConferenceSlideShowView slideshowView = ViewBindings.findChildViewById(rootView, id);
      if (slideshowView == null) {
        break missingId;
      }

      id = R.id.status_container;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.translator_not_from_desktop;
      TextView translatorNotFromDesktop = ViewBindings.findChildViewById(rootView, id);
      if (translatorNotFromDesktop == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Last required view; reaching the return below means every lookup in the block succeeded.
      id = R.id.vg_call;
      LockableRelativeLayout vgCall = ViewBindings.findChildViewById(rootView, id);
      if (vgCall == null) {
        break missingId;
      }

      // The root appears twice in effect, once cast as rootView and again already cast as
      // mainLayout, and the remaining arguments must follow the constructor's parameter order
      // exactly.
      return new ActivityCallBinding((RelativeLayout) rootView, audioList, btnExpertMode,
          btnExpertModeFlashlight, btnShare, conferenceAudioView, conferenceMoreView, dotsLayout,
          footer, hintView, interpretationButton, ivAddParticipant, ivAvatar, ivGreyEllipse,
          ivOpenChat, ivRotationAngel, leaderActionsRecycler, mainLayout, moreSettings, noMic,
          noPodium, noVideo, notificationContainer, pbHwWait, peersCount, peersCountZone,
          peersImage, reactionContainer, reactionCount, reactionImage, reactionOpenIcon,
          reactionOpenLayout, reactions, reactionsCountZone, reactionsView, rlAudioCallInfo, rlCall,
          rlGl, roleView, selfviewSurface, slideshowView, statusContainer, toolbarContainer,
          translatorNotFromDesktop, tvDisplayName, tvTimer, vgCall);
    }
    // Reached only through a break, with id holding the failed lookup's id; getResourceName turns
    // it into the full package:type/entry name so the message identifies the view, for instance
    // one ending in id/no_mic if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching that type also catch a layout that lacks
    // a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
