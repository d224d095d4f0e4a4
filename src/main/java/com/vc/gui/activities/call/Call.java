/*
 * The call screen follows the call state from CallViewModel, switching between the incoming-call
 * button panel, the outgoing-call text and the running conference with its timer and page
 * fragment, and it finishes once the state turns IDLE. Footer clicks, notification intents and
 * conference request events arrive through EventBus and onNewIntent. They are routed to the
 * conference manager, to the audio and video device managers, or to ConferenceControls, which owns
 * the group-conference features. Missing microphone or camera permission is shown in a single
 * popup anchored above the controls. Entry, role and record requests wait in
 * PeerConferenceNotificationQueue and appear one dialog at a time, whenever the fragment state
 * allows it.
 */
package com.vc.gui.activities.call;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.prilavel.media.R;
import com.prilavel.media.databinding.ActivityCallBinding;
import com.prilavel.media.databinding.MicPermissionPopupBinding;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.notification.NotificationsStorage;
import com.vc.events.CustomIntent;
import com.vc.events.EventAudioCallStateChanged;
import com.vc.events.EventConferenceButtonClick;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceLongTap;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventDialogButtonClick;
import com.vc.events.EventSetCallMode;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.AlertPeerDialogFragment;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogFragment;
import com.vc.gui.fragments.CallRejectChatFragment;
import com.vc.gui.fragments.ConferencePageFragment;
import com.vc.gui.logic.PeerConferenceNotificationQueue;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.popups.PermissionRequestPopup;
import com.vc.gui.views.ConferenceFooterView;
import com.vc.gui.views.slideshow.StopSlideShowDialog;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.screen_capture.ScreenCaptureViewDelegate;
import com.vc.screen_capture.interfaces.ScreenCaptureContract;
import com.vc.service.NotificationActionService;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call screen (ActivityType.CALL): incoming call answer/reject/reply, outgoing call and the
 * conference page with timer, footer controls (mic, camera, speaker, more menu, hang up).
 * It closes itself when the call state returns to IDLE.
 */
public class Call extends ConferenceActivityMedia implements StopSlideShowDialog.StopSlideShowListener, MenuDialogCallBack {

    private static final String TAG = Call.class.getSimpleName();
    /**
     * The tag lets updateCallState find the conference page again, so repeated CONFERENCE states,
     * or a recreated activity whose fragment was restored, don't add a second page.
     */
    private static final String CONFERENCE_PAGE_TAG = "CONFERENCE_PAGE";

    /**
     * Kinds of conference requests; their ordinals travel in intents and queued bundles.
     */
    public enum NotificationType {
        /**
         * The order of these constants is fixed: REQUEST_TEXTS is indexed by ordinal, and
         * NotificationType.values()[...] decodes the ordinals stored in queued bundles and
         * intents. For example, ROLE_INVITATION is 2 and shows invitation_to_take_podium.
         */
        ENTRY_REQUEST,
        RECORD_REQUEST,
        ROLE_INVITATION,
        ROLE_REQUEST
    }

    /** What a request's dialog says, by NotificationType ordinal (as its notification does). */
    private static final int[] REQUEST_TEXTS = {R.string.conference_entrance_request, R.string.record_request,
            R.string.invitation_to_take_podium, R.string.request_to_take_podium};

    /**
     * This field is built with the activity and tied both ways to the shared
     * ScreenCapturePresenter in onCreateImpl. onActivityResult hands it the media-projection
     * answer.
     */
    private final ScreenCaptureViewDelegate mScreenCaptureView = new ScreenCaptureViewDelegate(this);
    /**
     * Both the conference timer and the deferred showNextRequest run on this main-thread handler.
     * onDestroyImpl removes the timer callbacks so nothing touches the binding afterwards.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ActivityCallBinding mBinding;
    private ConferenceFooterView mFooter;
    private LinearLayout mIncomingPanel;
    private View mPermissionAnchor;
    private ConferenceControls mConferenceControls;
    /**
     * This is the popup now open, or null once it is dismissed. mPermissionPlace records which
     * place it serves, so showPermissionPopup can skip a repeat for the same place.
     */
    private PermissionRequestPopup mPermissionPopup;
    private PermissionRequestPopup.RequestPlace mPermissionPlace;
    /** Back from the app's settings opened by the permission popup: a permission granted there reaches the devices. */
    private final ActivityResultLauncher<Intent> mAppSettings = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> reportGrantedPermissions());

    /**
     * The runnable reposts itself every second. updateCallState removes pending runs before it
     * decides whether to start the runnable again, so only one chain of runs is live at a time.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // The duration is in milliseconds and becomes whole seconds. For example, 75000 ms
            // gives 75 s, which is shown as "01:15".
            mBinding.tvTimer.setText(DateUtils.formatElapsedTime(getConferenceManager().getConferenceDuration() / 1000));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        mBinding = ActivityCallBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The presenter is a single instance shared beyond this screen. The delegate is also added
        // as a lifecycle observer, so it receives this activity's lifecycle callbacks.
        ScreenCapturePresenter presenter = ScreenCapturePresenter.getInstance();
        presenter.setView(mScreenCaptureView);
        mScreenCaptureView.setPresenter(presenter);
        getLifecycle().addObserver(mScreenCaptureView);

        mFooter = new ConferenceFooterView(this);
        mBinding.footer.addView(mFooter);
        // The more view starts hidden; the ACTION_OPEN_SETTINGS footer event toggles it.
        mBinding.conferenceMoreView.setVisibility(View.GONE);

        mIncomingPanel = new LinearLayout(this);
        addIncomingButton(R.string.btn_answer, v -> getConferenceManager().acceptCall());
        addIncomingButton(R.string.btn_reject, v -> hangupClick());
        // The reply fragment goes on the back stack, so Back removes it and shows the incoming
        // panel again.
        addIncomingButton(R.string.btn_reply, v -> getSupportFragmentManager().beginTransaction()
                .add(R.id.notification_container, CallRejectChatFragment.getInstance(getConferenceManager().getInterlocutorId()))
                .addToBackStack(null)
                .commit());
        mBinding.rlCall.addView(mIncomingPanel);
        // The permission popup is lifted 1.7-1.85 anchor heights from its anchor's bottom: its anchor is this empty
        // box above the incoming panel and the footer, tall enough for the popup to show whole above their controls.
        mPermissionAnchor = new View(this);
        mPermissionAnchor.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.permission_popup_anchor_height));
        // The anchor spans the full width at a fixed dimension height and sits directly above
        // rl_call inside the main RelativeLayout.
        anchorParams.addRule(RelativeLayout.ABOVE, R.id.rl_call);
        mBinding.mainLayout.addView(mPermissionAnchor, anchorParams);

        // The ViewModel is scoped to this activity, and every LiveData is observed with the
        // activity as owner, so the callbacks stop once it is destroyed.
        CallViewModel viewModel = new ViewModelProvider(this).get(CallViewModel.class);
        viewModel.getCallState().observe(this, this::updateCallState);
        viewModel.getCurrentAudioState().observe(this, state -> {
            mFooter.forceUpdateTheIcon(ConferenceFooterView.MIC_BUTTON_ID, state.isRecorderMuted());
            mBinding.noMic.setVisibility(state.isRecorderMuted() ? View.VISIBLE : View.GONE);
        });
        viewModel.isAudioCall().observe(this, state ->
                mBinding.rlAudioCallInfo.setVisibility(state == CallAudioState.AUDIO ? View.VISIBLE : View.GONE));
        // ConferenceControls registers an activity-result launcher in its constructor, so it has
        // to be built here, before the activity is started, and released in onDestroyImpl.
        mConferenceControls = new ConferenceControls(this, mBinding, viewModel);
        // RecordingState queues record requests; they show once this screen is started.
        viewModel.getRecordingState().getRecordRequestParticipantList().observe(this, requests -> showNextRequest());

        register();
        handleNotificationAction(getIntent());
        // The current state is applied at once as well as through the observer, so the panels are
        // right before the first LiveData dispatch. An IDLE state here finishes the screen
        // straight away.
        updateCallState(getConferenceManager().getCallState());
    }

    @Override
    protected void onNewIntentImpl(Intent intent) {
        // Storing the new intent makes later getIntent calls see it, before its extras are
        // consumed.
        setIntent(intent);
        handleNotificationAction(intent);
    }

    @Override
    protected void onResumeImpl() {
        // Requests that were queued while the screen was paused, or while showNextRequest returned
        // early because the state was saved, appear now.
        showNextRequest();
    }

    @Override
    protected void onDestroyImpl() {
        // The timer chain stops first, the popup is dismissed so it doesn't outlive the window,
        // and the controls are released to leave EventBus.
        mHandler.removeCallbacks(mTimerRunnable);
        if (mPermissionPopup != null)
            mPermissionPopup.dismiss();
        mConferenceControls.release();
        unregister();
    }

    private void addIncomingButton(int textId, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(listener);
        mIncomingPanel.addView(button);
    }

    /**
     * Answer or end chosen on a call notification, or a missed call's call-back.
     */
    private void handleNotificationAction(Intent intent) {
        // At most one branch runs per intent, in this order of priority. Each branch removes its
        // extra before it acts, so a later pass over the same Intent object does not call, answer
        // or end again. A call-back is placed only while idle, and an answer is given only while a
        // call is ringing.
        if (intent == null)
            return;
        String callBack = intent.getStringExtra(CustomIntent.ACTION_NOTIFICATION_MAKE_CALL);
        if (callBack != null && getConferenceManager().isIdle()) {
            intent.removeExtra(CustomIntent.ACTION_NOTIFICATION_MAKE_CALL);
            ContactActions.makeCall(this, callBack, false, false);
        } else if (NotificationsStorage.ACTION_ANSWER.equals(intent.getStringExtra(NotificationsStorage.NOTIFICATION_TYPE_INCOMING_CALL))
                && getConferenceManager().isReceiveCall()) {
            intent.removeExtra(NotificationsStorage.NOTIFICATION_TYPE_INCOMING_CALL);
            getConferenceManager().acceptCall();
        } else if (intent.hasExtra(NotificationsStorage.ACTION_END_CONFERENCE)) {
            intent.removeExtra(NotificationsStorage.ACTION_END_CONFERENCE);
            getConferenceManager().finishCall(true, false);
        } else if (intent.hasExtra("overlay") && !ScreenCapturePresenter.getInstance().isIdle()) {
            // Back from the overlay of a shared screen: the sharing ends.
            ScreenCapturePresenter.getInstance().closeSession();
        }
    }

    private void updateCallState(CallState state) {
        AppLogger.d(TAG, "call state " + state);
        // A null state is ignored, so the panels keep their previous state.
        if (state == null)
            return;
        IConferenceManager cm = getConferenceManager();
        if (state == CallState.IDLE) {
            finish();
            return;
        }
        // RECEIVE_CALL_FAKE counts as incoming just like RECEIVE_CALL, so both show the answer
        // panel instead of the footer.
        boolean incoming = state == CallState.RECEIVE_CALL || state == CallState.RECEIVE_CALL_FAKE;
        mIncomingPanel.setVisibility(incoming ? View.VISIBLE : View.GONE);
        mFooter.setVisible(!incoming);
        mFooter.setSettingsMoreBackground(state);
        mBinding.tvDisplayName.setText(cm.isP2PCall() ? cm.getInterlocutorName() : cm.getGroupChatName());
        mHandler.removeCallbacks(mTimerRunnable);
        // Permissions are checked only while ringing or in a conference, each with its own popup
        // place. An outgoing call asks for nothing here.
        if (incoming || state == CallState.CONFERENCE)
            askMissingPermission(incoming ? PermissionRequestPopup.RequestPlace.PLACE_RECEIVE_CALL : PermissionRequestPopup.RequestPlace.CALL_ACTIVITY);
        if (state == CallState.CONFERENCE) {
            mTimerRunnable.run();
            // The page is added with commitAllowingStateLoss, so a state change that arrives after
            // onSaveInstanceState does not throw.
            if (getSupportFragmentManager().findFragmentByTag(CONFERENCE_PAGE_TAG) == null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.rl_gl, new ConferencePageFragment(), CONFERENCE_PAGE_TAG)
                        .commitAllowingStateLoss();
        } else if (incoming) {
            mBinding.tvTimer.setText(cm.getIsAudioCall() ? R.string.incoming_audio_call : R.string.incoming_video_call);
        } else {
            mBinding.tvTimer.setText(R.string.outgoing_call);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The microphone and camera permissions held, granted in this process or before it, reach the devices. */
    private void reportGrantedPermissions() {
        if (isGranted(Manifest.permission.RECORD_AUDIO))
            PrilavelAudioManager.Instance().RecordPermissionGranted(true);
        if (isGranted(Manifest.permission.CAMERA))
            VideoDeviceManager.Instance().SetCameraPermission(true);
    }

    /**
     * Shows the permission popup of the call screen's place when the microphone, or a video call's camera, may not be
     * used; the permissions held reach the devices.
     */
    private void askMissingPermission(PermissionRequestPopup.RequestPlace place) {
        // The held permissions are reported before asking. The microphone takes precedence over
        // the camera, and the camera is asked for only in a video call. For example, in a video
        // call with the microphone granted and the camera not, the popup shows VIDEO_REQUEST.
        reportGrantedPermissions();
        if (!isGranted(Manifest.permission.RECORD_AUDIO))
            showPermissionPopup(PermissionRequestPopup.RequestType.AUDIO_REQUEST, place);
        else if (!getConferenceManager().getIsAudioCall() && !isGranted(Manifest.permission.CAMERA))
            showPermissionPopup(PermissionRequestPopup.RequestType.VIDEO_REQUEST, place);
    }

    /** One popup at a time: the incoming-call panel's gives way to the call's. */
    private void showPermissionPopup(PermissionRequestPopup.RequestType type, PermissionRequestPopup.RequestPlace place) {
        // If a popup is already open for the same place, nothing changes, even if the request type
        // differs. A different place dismisses the old popup, whose listener clears the field,
        // before the new one takes over.
        if (mPermissionPopup != null && mPermissionPlace == place)
            return;
        if (mPermissionPopup != null)
            mPermissionPopup.dismiss();
        View anchor = mPermissionAnchor;
        PermissionRequestPopup popup = new PermissionRequestPopup(MicPermissionPopupBinding.inflate(getLayoutInflater()).getRoot(),
                anchor, this, type, place, mAppSettings);
        // The listener clears the field only while it still points to this popup, so a replaced
        // popup's late dismissal cannot drop its successor.
        popup.setOnDismissListener(() -> {
            if (mPermissionPopup == popup)
                mPermissionPopup = null;
        });
        mPermissionPopup = popup;
        mPermissionPlace = place;
        // Shown once the anchor is laid out in the window.
        anchor.post(() -> {
            // The popup is skipped if it was replaced, or the activity began finishing, before the
            // anchor was laid out.
            if (mPermissionPopup == popup && !isFinishing())
                popup.showCallPermissionRequestPopup();
        });
    }

    /**
     * Rejects an incoming call, stops an outgoing one, ends a P2P call; in a group conference
     * asks first whether to leave or end it.
     */
    public void hangupClick() {
        IConferenceManager cm = getConferenceManager();
        if (cm.getCallState() == CallState.CONFERENCE && !cm.isP2PCall()) {
            // The dialog mode depends on whether this user owns the conference.
            int mode = cm.isConferenceOwner() ? HangupDialogFragment.MODE_MODERATOR : HangupDialogFragment.MODE_PEER;
            new HangupDialogFragment(mode).show(getSupportFragmentManager(), HangupDialogFragment.HANGUP_DIALOG_TAG);
        } else {
            LibUtils.getInstance().hangup(true);
        }
    }

    public ScreenCaptureContract.View getScreenCaptureView() {
        return mScreenCaptureView;
    }

    public void showOverlayPermissionDialog() {
        // OK opens the system overlay-permission page for this package through a "package:" URI.
        // Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.mini_window)
                .setPositiveButton(R.string.ok, (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Slide-picker results go to ConferenceControls whatever the result code. Every request
        // code other than media projection stops here.
        if (requestCode == ConferenceControls.REQUEST_SLIDES)
            mConferenceControls.onSlidesPicked(resultCode, data);
        if (requestCode != ScreenCaptureContract.View.MEDIA_PROJECTION_REQUEST_CODE)
            return;
        if (resultCode != RESULT_OK) {
            // Capture was refused, so the capture service is stopped and the view is told.
            stopService(new Intent(VCEngine.appInfo().getAppCtx(), ScreenCaptureService.class));
            mScreenCaptureView.onScreenCapturingDenied();
            return;
        }
        mScreenCaptureView.onScreenCapturingConfirmed(requestCode, resultCode, data);
        // The overlay shown while the screen is shared brings this screen back.
        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().showConferenceOverlayView(this);
        AlertGenerator.showToast(getString(R.string.video_is_paused_during_screen_sharing));
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Confirming StopSlideShowDialog stops the slideshow; the negative choice only closes the
        // dialog.
        mConferenceControls.stopSlideshow();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceButtonClick event) {
        switch (event.getEventType()) {
            case EventConferenceButtonClick.ACTION_TYPE_SWITCH_MICROPHONE_STATE:
                // Without the permission, the microphone and camera buttons open the permission
                // popup instead of toggling the device.
                if (!isGranted(Manifest.permission.RECORD_AUDIO))
                    showPermissionPopup(PermissionRequestPopup.RequestType.AUDIO_REQUEST, PermissionRequestPopup.RequestPlace.CALL_ACTIVITY);
                else
                    PrilavelAudioManager.Instance().MuteRecorderSwitch();
                break;
            case EventConferenceButtonClick.ACTION_TYPE_SWITCH_CAMERA_STATE:
                if (!isGranted(Manifest.permission.CAMERA))
                    showPermissionPopup(PermissionRequestPopup.RequestType.VIDEO_REQUEST, PermissionRequestPopup.RequestPlace.CALL_ACTIVITY);
                else
                    VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
                break;
            case EventConferenceButtonClick.ACTION_SPEAKER_BTN_PRESSED:
                PrilavelAudioManager.Instance().MutePlayerSwitch();
                break;
            case EventConferenceButtonClick.ACTION_TYPE_HANGUP_BTN_PRESSED:
                hangupClick();
                break;
            case EventConferenceButtonClick.ACTION_OPEN_SETTINGS:
                boolean show = mBinding.conferenceMoreView.getVisibility() != View.VISIBLE;
                // The more view is refreshed before it becomes visible, so it shows current
                // values. Hiding it needs no refresh.
                if (show)
                    mBinding.conferenceMoreView.update();
                mBinding.conferenceMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /** The Camera button shows the camera as the peer gets it: off without the permission, switched off or in an audio-only call. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventVideoManagerState event) {
        // The icon shows off unless the permission is granted and video is enabled, and it always
        // shows off in an audio call. For example, with the permission granted and video enabled
        // in an audio call, the icon still shows off. Because the subscription is sticky, the last
        // state arrives right after register.
        mFooter.forceUpdateTheIcon(ConferenceFooterView.CAMERA_BUTTON_ID,
                !(event.PermissionGranted && event.VideoEnabled) || getConferenceManager().getIsAudioCall());
    }

    /**
     * Audio/video mode chosen in the more menu, with the Camera button in an audio call or after the camera permission
     * was granted: the audio and video managers take the call's new type and camera state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSetCallMode event) {
        boolean audioCall = event.CallType == CallTypePolicy.AUDIO;
        // The conference manager takes the new type first. The sticky post then lets subscribers
        // that register later still receive the latest audio/video state.
        getConferenceManager().setIsAudioCall(audioCall);
        EventBus.getDefault().postSticky(new EventAudioCallStateChanged(event.LeaveCameraAsIs, audioCall, event.EnableCamera,
                event.ProximityChanged, event.Cause));
    }

    /** The renderer's long press on a participant's cell opens that participant's menu. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceLongTap event) {
        Bundle args = new Bundle();
        // The peer id travels in the bundle; onConfigureMenuDialog reads it back to build that
        // participant's menu.
        args.putString(MenuDialogConfiguration.MENU_DIALOG_PEER_ID_EXTRA, event.PeerId);
        MenuDialogFragment.showMenuDialog(this, MenuDialogConfiguration.CONFERENCE_MEMBER_DIALOG, args);
    }

    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle args) {
        return ParticipantMenu.build(this, args.getString(MenuDialogConfiguration.MENU_DIALOG_PEER_ID_EXTRA));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceEntryRequest event) {
        // Each request is queued first. showNextRequest shows it only if no request dialog is
        // open; otherwise it waits its turn. The role ordinal is kept for the dialog.
        PeerConferenceNotificationQueue.getInstance().addEntryRequest(event.getInfo().GetRealId());
        showNextRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceChangeRoleRequest event) {
        PeerConferenceNotificationQueue.getInstance().addRoleRequest(event.getInfo().GetRealId(), event.getInfo().GetRole().ordinal());
        showNextRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceRoleOffer event) {
        PeerConferenceNotificationQueue.getInstance().addRoleOffer(event.getInfo().GetRealId(), event.getInfo().GetRole().ordinal());
        showNextRequest();
    }

    /** Accept / Reject of a request's dialog: answered as from its notification, then the next request shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDialogButtonClick event) {
        Bundle args = event.getBundle();
        // Bundles without ARG_DIALOG_TYPE belong to other dialogs and are ignored.
        if (args == null || !args.containsKey(AlertPeerDialogFragment.ARG_DIALOG_TYPE))
            return;
        // The stored ordinal is decoded back into a NotificationType, and the positive button
        // means accept.
        NotificationActionService.handleRequest(args.getString(AlertPeerDialogFragment.ARG_PEER_ID),
                NotificationType.values()[args.getInt(AlertPeerDialogFragment.ARG_DIALOG_TYPE)],
                event.getClick() == EventDialogButtonClick.DialogClickAction.POSITIVE, args.getInt(AlertPeerDialogFragment.ARG_ROLE));
        // After the dialog has gone.
        mHandler.post(this::showNextRequest);
    }

    /** Shows the oldest queued request in a dialog titled with the person's name, one at a time. */
    private void showNextRequest() {
        // A dialog fragment cannot be shown while the activity finishes or after its state is
        // saved. onResumeImpl retries later.
        if (isFinishing() || getSupportFragmentManager().isStateSaved())
            return;
        // Pending transactions are run first, so a dialog that was just added or removed counts in
        // the tag check below.
        getSupportFragmentManager().executePendingTransactions();
        if (getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_alert_dialog)) != null)
            return;
        Bundle request = PeerConferenceNotificationQueue.getInstance().getLastNotificationsData();
        // A null result means nothing is left to show.
        if (request == null)
            return;
        String peerId = request.getString(AlertPeerDialogFragment.ARG_PEER_ID);
        int type = request.getInt(AlertPeerDialogFragment.ARG_DIALOG_TYPE);
        // The stored type also picks the dialog text from REQUEST_TEXTS.
        AlertPeerDialogFragment.showDialogFragment(this, LibUtils.getInstance().getDisplayName(peerId),
                getString(REQUEST_TEXTS[type]), peerId, request.getInt(AlertPeerDialogFragment.ARG_ROLE), type);
    }

    private IConferenceManager getConferenceManager() {
        // The manager is looked up on every call instead of being kept in a field.
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }
}
