/*
 * Runs the app's single call and conference state machine and the flags that go with it. An atomic
 * CallState leaves IDLE by compare-and-set when a call is placed, received or joined, and
 * finishCall or onCallFinished returns it to IDLE. Outgoing actions go to the JNI manager and then
 * open the call screen. Native results come back as EventBus events handled here; they advance the
 * state, start audio and video sessions, and record call history. One shared timeout runnable on
 * the engine handler ends calls that never connect, and startManager must run before any events or
 * phone-state changes reach this object.
 */
package com.vc.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Messenger;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.db.RecentContactsManager;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.TerminationCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.enums.UserGridType;
import com.vc.data.enums.WaitingRoomScope;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.notification.EventDeclineNotificationCall;
import com.vc.events.CustomIntent;
import com.vc.events.EventAcceptCallFromNotification;
import com.vc.events.EventAcceptReceived;
import com.vc.events.EventCallAdded;
import com.vc.events.EventCallRejected;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventConferenceDeletedWithCause;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferenceJoined;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventConferenceStateChanged;
import com.vc.events.EventConferenceTopicUpdated;
import com.vc.events.EventHangUp;
import com.vc.events.EventInvitationRejected;
import com.vc.events.EventInviteReceived;
import com.vc.events.EventInviteSent;
import com.vc.events.EventJoinReceived;
import com.vc.events.EventJoinUrlUpdated;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventOnRoleDowngrade;
import com.vc.events.EventOnVadChanged;
import com.vc.events.EventRejectReceived;
import com.vc.events.EventRequestInvite;
import com.vc.events.EventRole;
import com.vc.events.EventUpdatePeerStatusInNavigationMenu;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.chat.EventExpandToGroup;
import com.vc.events.conference.EventHandset;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.events.conference.EventPodiumStateChange;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.activities.call.Call;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.jnilib.FSM;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.thparty.TempHandset;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.GAHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceManager implements IConferenceManager {
    /**
     * Time in ms that an outgoing call, created conference or join may wait for an answer. After
     * it, StartConferenceTimeoutRunnable ends the attempt as unanswered.
     */
    private static final int PLACE_CALL_TIMEOUT = 100 * 1000;
    /**
     * Ring window for incoming calls: (60 + 1) * 1000 = 61000 ms before the call is rejected with
     * the timeout cause.
     */
    private static final int RECEIVE_CALL_TIMEOUT = (60 + 1) * 1000;
    /**
     * Threshold in seconds used by onCallFinished. Only conferences lasting at least this long
     * post EventConferenceFinish.
     */
    private static final int ONE_MIN_IN_SEC = 60;
    /**
     * Upper bound in ms on how long waitConnectionForJoin polls for login. At 50 ms per poll this
     * is about 200 checks, and the join request is sent when it runs out even if login never
     * happened.
     */
    private static final long WAIT_FOR_CONNECTION_TIMEOUT = 10000;

    private static final boolean PRINT_RECEIVED_CONFERENCE_SETTINGS = false;

    private static final String TAG = ConferenceManager.class.getSimpleName();

    /**
     * Whether the current incoming caller is in the address book. incomingCall sets it to false
     * and incomingBroadcast then recomputes it, and it feeds the unknown-caller blocking check.
     */
    private final AtomicBoolean mCallFromContact = new AtomicBoolean(true);
    /**
     * Central call state. Every move out of IDLE goes through compareAndSet, so when two attempts
     * race only one proceeds and the other takes the "spam" path that just reopens the call
     * screen.
     */
    private final AtomicReference<CallState> mCallStateHolder = new AtomicReference<>(CallState.IDLE);
    private final AtomicReference<ConferenceType> mCurrentConferenceTypeHolder = new AtomicReference<>(ConferenceType.ALL2ALL);
    private final AtomicReference<ConferenceEntranceType> mEntranceTypeHolder = new AtomicReference<>(ConferenceEntranceType.BY_CONFERENCE_ID);
    private final AtomicBoolean mAutomaticEntryToConferenceHolder = new AtomicBoolean(false);
    private final AtomicBoolean mMuteParticipants = new AtomicBoolean(false);
    private final AtomicBoolean mStopParticipantsVideo = new AtomicBoolean(false);
    private final AtomicBoolean mPublicConferenceHolder = new AtomicBoolean(false);
    private final AtomicReference<String> mPeerIdHolder = new AtomicReference<>();
    private final AtomicReference<String> mPeerNameHolder = new AtomicReference<>();
    private final AtomicReference<String> mConferenceOwnerIdHolder = new AtomicReference<>();
    /**
     * Classification later used for history. Incoming P2P calls start as DEFAULT_MISSED_CALL and
     * are upgraded to DEFAULT_INCOMING_CALL only when the conference actually starts.
     */
    private final AtomicReference<CallTypes> mCallType = new AtomicReference<>(CallTypes.DEFAULT_OUTGOING_CALL);
    private final AtomicReference<ChatState> mChatStateHolder = new AtomicReference<>(ChatState.IDLE);
    private final AtomicBoolean mNotifyCallHistory = new AtomicBoolean(false);
    /**
     * Set when an outgoing call timed out or an incoming one hit a busy phone. finishCall reports
     * it in EventCallRejected before it tears anything down.
     */
    private final AtomicBoolean mPlaceCallNoResponse = new AtomicBoolean(false);
    private final AtomicBoolean mIsP2PCall = new AtomicBoolean(false);
    private final AtomicBoolean mAmIInWaitingRoom = new AtomicBoolean(false);
    private final AtomicBoolean mIsVadSelected = new AtomicBoolean(false);
    private final AtomicBoolean mIsVadSupported = new AtomicBoolean(false);
    /**
     * Set by showCallActivity when the call screen was launched from a non-Activity context while
     * the app was in the background. forgotCallFromBackground reads and clears it in one step.
     */
    private final AtomicBoolean mIsCallFromBackground = new AtomicBoolean(false);
    private final AtomicReference<CameraPreviewState> mCameraPreviewStateHolder = new AtomicReference<>(CameraPreviewState.DEFAULT);

    private final PhoneStateChangeHandler mPhoneStateListener = PhoneStateChangeHandler.getInstance();
    /**
     * The single runnable instance is shared so that removeCallbacks cancels every pending post of
     * it. Each path that starts a call posts this same object.
     */
    private final Runnable mStartConferenceTimeoutRunnable = new StartConferenceTimeoutRunnable();

    /**
     * Epoch ms recorded by startConference. Zero means no conference is running, and
     * getConferenceDuration then reports 0.
     */
    private final AtomicLong mConferenceStartTimeHolder = new AtomicLong(0L);
    private final AtomicLong mLastConferenceDurationHolder = new AtomicLong(0L);

    /**
     * Topic used as the name when this client creates a conference. getConferenceTopic reads the
     * native name instead, so the two values can differ.
     */
    private final AtomicReference<String> mConferenceTopicHolder = new AtomicReference<>("");
    private final AtomicReference<String> mLastConferenceOwnerIdHolder = new AtomicReference<>("");
    private final AtomicReference<GridLayoutParams> mGridLayoutParamsHolder = new AtomicReference<>(null);
    private final AtomicReference<UserGridType> mUserGridTypeHolder = new AtomicReference<>(UserGridType.NONE);
    private final AtomicBoolean mWaitForFinishByRequestHolder = new AtomicBoolean(false);
    /**
     * Waiting-room switch. It is sent when a conference is created, overwritten from each join
     * result, and flipped by changeWaitingState.
     */
    private final AtomicBoolean mWaitingRoom = new AtomicBoolean(false);
    private final AtomicBoolean mUserPanelStateHolder = new AtomicBoolean(false);
    private final AtomicBoolean mMinimizeUserGridAvailableHolder = new AtomicBoolean(false);
    private final AtomicBoolean mShowAddUserListHolder = new AtomicBoolean(false);
    private final AtomicBoolean mConferenceOwnerPodiumStateHolder = new AtomicBoolean(false);
    private final AtomicReference<TerminationCause> mTerminationCause = new AtomicReference<>(TerminationCause.UNKNOWN);
    private final AtomicBoolean mAutoselectorEnabled = new AtomicBoolean(false);
    private final AtomicBoolean mAutoselectorSupported = new AtomicBoolean(false);
    /**
     * Mirrors the last sticky EventLoginNotify. joinByConferenceId defers its native request until
     * this is true.
     */
    private final AtomicBoolean mUserLoggedIn = new AtomicBoolean(false);

    private final SendStatesToJniHelper mSendStatesToJniHelper = new SendStatesToJniHelper();

    /**
     * Checked and cleared only when a conference is created in Android TV mode, where it decides
     * whether the TV call screen is launched. finishCall also clears it.
     */
    private boolean isJoinConferenceByIdEventFired;
    /**
     * True between EventExpandToGroup and EventJoinReceived. While it is set, onCallFinished keeps
     * the participants and the call state so a P2P call can continue as a group conference.
     */
    private boolean isP2PToConference = false;
    private boolean mStartWithAudioOnly = false;
    /**
     * Null means no explicit choice has been made, and getIsAudioCall then falls back to
     * mStartWithAudioOnly. Conference deletion resets it to null.
     */
    private Boolean mIsAudioCall;
    private Runnable mDelayedCallRunnable;

    private String mJoinUrl;
    /**
     * Peer dialled by makeCallP2P. onEventConferenceCreated invites this peer once the native side
     * reports the P2P conference, and onCallFinished clears it.
     */
    private String mP2POutgoingId;
    /**
     * Flags copied from the last successful join result. They stay null until the first join.
     */
    private BitSet mCMRFlags;
    /**
     * Set when a deletion event carries an explicit cause. onEventConferenceDeleted then skips
     * recording a second history entry and clears the flag.
     */
    private boolean conferenceDeletedWithCause = false;
    /**
     * Set by the incoming-call timeout. finishCall uses it to choose the reject cause and deletion
     * uses it to choose TERMINATED_BY_EXPIR, after which it is cleared.
     */
    private boolean callRejectedByTimeout = false;
    private TempHandset mTempHandset = new TempHandset();
    /**
     * Guards initialMicSet so the microphone check runs once per call. It is kept true through a
     * P2P-to-group expansion so the microphone state is not reapplied.
     */
    private boolean isAudioSet = false;

    private static final String RTSP_PREFIX = "#rtsp:";

    private Thread downloadPage;

    private final Messenger clientMessenger = new Messenger(new SchemeHelper.ClientHandler());
    /**
     * Cache of conference types and limits read from native code. getConferenceSettings rebuilds
     * it, the setters edit its entries in place, and callers receive this same list instance.
     */
    private final List<ConferenceProperties> settings = new ArrayList<>();
    /**
     * Default audio and video devices are applied once per non-idle period; this flag is reset
     * whenever a state notification sees IDLE.
     */
    private boolean isDeviceSetup = false;
    private final AtomicBoolean prepareDevicesOnce = new AtomicBoolean(true);

    public ConferenceManager() {
        // A handset helper is registered only when the dev preset enables key remapping.
        if (VCEngine.getDevPreset().USE_REMAP_KEY) {
            mTempHandset.Register();
        }
    }

    @Override
    public boolean call(Context context, String peerId, String peerName, boolean isAudioCall) {
        TraceHelper.printTraceMethodName(" id = " + peerId);

        // The check is on the lowercased id, so "#RTSP:cam/1" also counts as RTSP. RTSP ids skip
        // fixPeerId and keep everything after a slash.
        if (peerId.toLowerCase().contains(RTSP_PREFIX)) {
            AppLogger.i(TAG, "Rtsp call");
        } else {
            peerId = fixPeerId(peerId);
        }

        // A busy phone denies the call without touching the state. Otherwise only the caller that
        // moves IDLE to PLACE_CALL goes on; any other state just brings the call screen back.
        if (!isPhoneStateIdle()) {
            AppLogger.d(TAG, "Denied call by phone state");
        } else if (expectAndSetCallState(CallState.IDLE, CallState.PLACE_CALL)) {
            // The outgoing path posts false here, while incomingBroadcast posts true.
            EventBus.getDefault().postSticky(new EventForceCallServices(false));
            // If no answer comes within PLACE_CALL_TIMEOUT, the runnable finishes the call as
            // unanswered. startConference or finishCall cancels it.
            VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);

            mPlaceCallNoResponse.set(false);

            mPeerIdHolder.set(peerId);
            mPeerNameHolder.set(peerName);

            // An empty id returns after the state has already moved to PLACE_CALL; the timeout
            // posted above is what brings it back to IDLE.
            if (peerId == null || peerId.isEmpty()) {
                AppLogger.d(TAG, "No peer id. Unable to start conference");
                return false;
            }
            mIsP2PCall.set(true);
            mCallType.set(CallTypes.DEFAULT_OUTGOING_CALL);
            // Ids such as "#tel:+15551234" match the whole pattern and are tagged "tel" for
            // analytics. Anything else is tagged "prilavel".
            if (peerId.matches("^#.+:\\+?\\d+")) {
                GAHelper.sendEvent(context.getString(R.string.out_call), "call", "tel");
            } else {
                GAHelper.sendEvent(context.getString(R.string.out_call), "call", "prilavel");
            }

            // Outgoing calls begin without a history notification. Only the timeout path turns it
            // on.
            mNotifyCallHistory.set(false);

            setIsAudioCall(isAudioCall);

            onCallStart();
            String finalPeerId = peerId;
            // Set before the native call starts so startWithAudioOnly and getIsAudioCall report
            // the right mode once the call screen opens.
            mStartWithAudioOnly = isAudioCall;
            makeCallP2P(isAudioCall, finalPeerId);

            // The screen is opened after the native request so that it sees the PLACE_CALL state
            // and the stored peer.
            showCallActivity(context, isAudioCall);
        } else {
            // A repeated request while a call is already active does not start anything new.
            AppLogger.d(TAG, "start call spam");
            showCallActivity(context, isAudioCall);
        }
        return false;
    }

    private void makeCallP2P(boolean isAudioCall, String finalPeerId) {
        // Kept so that onEventConferenceCreated can invite this peer once native code reports a
        // P2P conference.
        mP2POutgoingId = finalPeerId;

        setIsAudioCall(isAudioCall);
        getJNIManager().MakeCallP2P(finalPeerId, isAudioCall);
    }

    @Override
    public void cancelDelayedCallRunnable() {
        // Only removes a pending post on the engine handler. The field is left as it was.
        if (mDelayedCallRunnable != null) {
            VCEngine.getHandler().removeCallbacks(mDelayedCallRunnable);
        }
    }

    @Override
    public void forceSetIsP2P(boolean isP2P) {
        mIsP2PCall.set(isP2P);
    }

    @Override
    public boolean invitePeers(String[] peerIds) {
        // The native result is returned as is. The second argument is always false here.
        return getJNIManager().InvitePeerIds(peerIds, false);
    }

    @Override
    public boolean createConference(Context context, boolean publicConference, List<String> peerList, String conferencePassword) {
        TraceHelper.printTraceMethodName(true);
        // The call is marked as a group before any check, so even a denied attempt leaves
        // isP2PCall false.
        mIsP2PCall.set(false);

        ConferenceType type = getCurrentConferenceType();
        String[] peerIds = peerList.toArray(new String[peerList.size()]);
        boolean created = false;
        if (!isPhoneStateIdle()) {
            AppLogger.d(TAG, "Denied call by phone state");
        } else if (expectAndSetCallState(CallState.IDLE, CallState.CONFERENCE)) {
            // A conference has no single interlocutor, so the peer fields are blanked and the call
            // type is left unknown for history.
            mPeerIdHolder.set("");
            mPeerNameHolder.set("");
            mCallType.set(CallTypes.UNKNOWN);
            VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);

            String conferenceName = mConferenceTopicHolder.get();
            // A null or whitespace-only topic is sent as an empty name.
            if (conferenceName == null || conferenceName.trim().isEmpty()) {
                conferenceName = "";
            }

            setIsAudioCall(false);
            onCallStart();
            // The autoselector is sent only for ROLE conferences. For example, ALL2ALL with
            // autoselector enabled still sends false.
            boolean isAutoselector = type.equals(ConferenceType.ROLE) && isAutoselector();
            boolean isMute = isMuteParticipants();
            boolean isStopVideo = isStopParticipantsVideo();

            // The public flag is inverted before it is passed. The last argument may trigger
            // fillConferenceSettingsArray when the cache is empty.
            created = getJNIManager().MakeConferenceRoom(type.toInt(),
                                                         !publicConference,
                                                         peerIds,
                                                         conferenceName,
                                                         conferencePassword,
                                                         false,
                                                         isMute,
                                                         isStopVideo,
                                                         isWaitingRoomOn(),
                                                         isAutoselector,
                                                         getCurrentConferenceSettings().getMaxRolePublic());
            // The private overload chooses between the TV screen and the phone screen.
            createConference(context, conferenceName);
        } else {
            AppLogger.d(TAG, "create conference spam");
            // When a call is already active, the existing call screen is reopened instead of
            // creating anything.
            createConference(context, FSM.GetConferenceName());
        }
        return created;
    }

    private void createConference(Context context, String conferenceName) {
        // TV mode opens the TV call activity and starts a video session that is not audio-only.
        // Other devices use the regular call screen.
        if (ConfigurationHelper.isAndroidTvMode(context)) {
            startTvConference(context);
            VideoDeviceManager.Instance().StartSession(false);
        } else {
            showCallActivity(context, false);
        }
    }

    /**
     * Sets up an incoming P2P call before the shared checks run. The call type starts as missed
     * and is upgraded when the conference starts, and unknown-caller blocking is enabled for this
     * path.
     */
    private boolean incomingCall(String peerId, boolean isAudioCall) {
        mCallFromContact.set(false);
        AppLogger.d(TAG, "Get incoming call");
        mIsP2PCall.set(true);
        mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
        mStartWithAudioOnly = isAudioCall;
        setIsAudioCall(isAudioCall);

        Context context = VCEngine.appInfo().getAppCtx();

        if (peerId.matches("^#.+:\\+?\\d+")) {
            GAHelper.sendEvent(context.getString(R.string.incom_call), "call", "tel");
        } else {
            GAHelper.sendEvent(context.getString(R.string.incom_call), "call", "prilavel");
        }

        return incomingBroadcast(context, peerId, JniConferenceType.CT_PRIVATE, true, isAudioCall);
    }

    /**
     * Handles an incoming group conference invitation.
     *
     * @param peerId         peer id
     * @param conferenceType conference type
     * @return success flag
     */
    private boolean incomingConference(String peerId, JniConferenceType conferenceType) {
        // Group invites are never P2P, and their history type stays unknown until finishCall
        // classifies them.
        mIsP2PCall.set(false);
        mCallType.set(CallTypes.UNKNOWN);

        final Context context = VCEngine.appInfo().getAppCtx();
        if (peerId.matches("^#.+:\\+?\\d+")) {
            GAHelper.sendEvent(context.getString(R.string.incoming_conference), "call", "tel");
        } else {
            GAHelper.sendEvent(context.getString(R.string.incoming_conference), "call", "prilavel");
        }
        // blockUnknown is false, so the address-book blocking rule never applies to conference
        // invites, and the invite never starts as audio-only.
        return incomingBroadcast(context, peerId, conferenceType, false, false);
    }


    /**
     * Shared intake for incoming calls and conference invites. It claims RECEIVE_CALL by
     * compare-and-set, then rejects the call if the phone is busy or the caller is blocked, and
     * otherwise rings and shows the UI where allowed.
     */
    private boolean incomingBroadcast(Context context, String peerId, JniConferenceType conferenceType, boolean blockUnknown, boolean isAudioCall) {
        mCallFromContact.set(getContactsManager().IsInAB(peerId));
        TraceHelper.printTraceMethodName(true, " id = " + peerId);
        log("id = " + peerId);
        // The timeout is posted before the state check, so it is also scheduled on the spam path.
        // It only acts on RECEIVE_CALL and PLACE_CALL states.
        VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
        // Normalised after the address-book check, so that check sees the raw id with any slash
        // suffix.
        peerId = fixPeerId(peerId);
        if (expectAndSetCallState(CallState.IDLE, CallState.RECEIVE_CALL)) {
            boolean appIsVisible = getNotificationsStorage().checkAppIsVisible();
            EventBus.getDefault().postSticky(new EventForceCallServices(true));
            mPeerIdHolder.set(peerId);
            mPeerNameHolder.set("");
            // A full-screen incoming screen needs either overlay permission or a visible app.
            boolean showFullScreenIncomingCall = Settings.canDrawOverlays(context) || appIsVisible;
            // Multistream and intercom invites may arrive without a peer id. Any other type throws
            // here, after the state has already moved to RECEIVE_CALL.
            if (!isMultiStreamCall(conferenceType) && TextUtils.isEmpty(peerId)) {
                throw new IllegalArgumentException("No peer id. Unable to start conference");
            }

            // A busy phone turns the call into a missed one that is recorded. finishCall(false,
            // true) takes the RECEIVE_CALL branch, sets DEFAULT_MISSED_CALL and rejects with the
            // participant cause.
            if (!isPhoneStateIdle()) {
                AppLogger.d(TAG, "Denied call by phone state");
                mPlaceCallNoResponse.set(true);
                mNotifyCallHistory.set(true);
                finishCall(false, true);
            } else if (blockUnknown && !mCallFromContact.get() && VCEngine.getManagers().getData().getPreferenceHolder().isBlockUnknownSourceCall() && !ContactGuiFiller.INSTANCE.getPeerList().isEmpty()) {
                AppLogger.d(TAG, "Reject call from unknown source");
                mCallType.set(CallTypes.UNKNOWN);
                mPlaceCallNoResponse.set(false);
                mNotifyCallHistory.set(false);
                // Blocking needs all four conditions: the P2P path, a caller not in the address
                // book, the preference on, and a non-empty peer list. With an empty list nobody is
                // blocked, and a blocked call does not notify history.
                finishCall(false, false);
            } else {
                mNotifyCallHistory.set(true);
                setIsAudioCall(isAudioCall);
                onCallStart();
                VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
                // Read as (TV and visible) or full-screen allowed. When neither holds, no activity
                // is started here.
                if (ConfigurationHelper.isAndroidTvMode() && appIsVisible || showFullScreenIncomingCall) {
                    showCallActivity(context, isAudioCall);
                }
            }
        } else {
            AppLogger.d(TAG, "incoming call spam");
            showCallActivity(context, isAudioCall);
        }
        return false;
    }

    /**
     * The two conference types that may legitimately carry an empty peer id.
     */
    private static boolean isMultiStreamCall(JniConferenceType conferenceType) {
        return conferenceType == JniConferenceType.CT_MULTISTREAM || conferenceType == JniConferenceType.CT_INTERCOM;
    }

    @Override
    public boolean joinConference(Context context, String peerId) {
        TraceHelper.printTraceMethodName(true, " peerId = " + peerId);
        peerId = fixPeerId(peerId);
        mPeerNameHolder.set(peerId);

        if (!TextUtils.isEmpty(peerId)
                && expectAndSetCallState(CallState.IDLE, CallState.PLACE_CALL)) {

            mPeerIdHolder.set(TextUtils.isEmpty(peerId) ? "" : peerId);
            mCallType.set(CallTypes.UNKNOWN);
            mIsP2PCall.set(false);
            // The owner id is what onRejectReceived compares against to decide whether a reject
            // ends this call.
            mConferenceOwnerIdHolder.set(peerId);

            VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);

            setIsAudioCall(false);
            onCallStart();
            final String finalPeerId = peerId;

            // If the native request fails, the state returns to IDLE, so the pending timeout later
            // finds IDLE and does nothing. The call screen is still opened below.
            boolean isJoinOk = getJNIManager().InviteRequest(finalPeerId);
            if (!isJoinOk) {
                setCallState(CallState.IDLE);
                AlertGenerator.showToast(R.string.conf_create_invalid_conf);
            }
            showCallActivity(context, false);
        } else {
            AppLogger.d(TAG, "join conference spam");
            showCallActivity(context, false);
        }
        return false;
    }

    private void onCallStart() {
        // Calling this after a state change lets setDefaultDevices apply the default audio and
        // video devices once the state is no longer IDLE.
        notifyCallStateChanged();
    }

    private boolean hasConfPrefix(String s) {
        // Matches the backslash form anywhere in the string, not only at the start.
        return s.contains("\\c\\");
    }

    private boolean hasWrongConfPrefix(String s) {
        return s.contains("/c/");
    }

    /**
     * Strips a leading three-character conference prefix in either slash style. For example
     * "\c\42" and "/c/42" both give "42", while "x/c/42" and null or empty input come back
     * unchanged.
     */
    private String cutConfPrefix(String s) {
        boolean isValid = s != null && !s.isEmpty();
        if (!isValid) {
            return s;
        }
        boolean hasPrefix = s.startsWith("\\c\\") || s.startsWith("/c/");
        if (!hasPrefix) {
            return s;
        }
        return s.substring(3);
    }

    @Subscribe(sticky = true)
    public void onEventLoginNotify(EventLoginNotify event) {
        mUserLoggedIn.set(event.LoginResult.loggedIn());
    }

    private boolean readyToJoin() {
        return mUserLoggedIn.get();
    }

    /**
     * Waits on a new background thread, polling every 50 ms until login or
     * WAIT_FOR_CONNECTION_TIMEOUT. Interruptions are ignored, and the join is sent either way.
     */
    private void waitConnectionForJoin(final String conferenceId, final String password) {
        Thread newThread = new Thread(() -> {
            long start = System.currentTimeMillis();
            long diff = 0;
            while (!readyToJoin() && diff < WAIT_FOR_CONNECTION_TIMEOUT) {
                try {
                    Thread.currentThread().sleep(50);
                } catch (Exception e) {

                }
                diff = System.currentTimeMillis() - start;
            }
            sendJoinConferenceRequest(conferenceId, password);
        });
        newThread.start();
    }

    private void sendJoinConferenceRequest(String confId, String password) {
        // An empty password selects a plain join. A null password would throw here.
        if (password.isEmpty()) {
            getJNIManager().JoinConference(confId);
        } else {
            getJNIManager().JoinWithPassword(confId, password);
        }
    }

    @Override
    public void joinByConferenceId(String conferenceId, String password) {
        TraceHelper.printTraceMethodName("conferenceId = " + conferenceId);
        if (!mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
            AlertGenerator.showToast("Can't join conference now");
            return;
        }
        mCallType.set(CallTypes.UNKNOWN);
        String confId = cutConfPrefix(conferenceId);
        // Stored in the backslash-prefixed form whatever form came in, so "/c/42" is kept as
        // "\c\42".
        mPeerIdHolder.set("\\c\\" + confId);
        mIsP2PCall.set(false);

        setIsAudioCall(false);
        onCallStart();
        // When not logged in yet, the request is handed to a waiting thread and this method
        // returns at once.
        if(!readyToJoin()){
            //wait until logged in to join the conference
            waitConnectionForJoin(confId, password);
            return;
        }
        sendJoinConferenceRequest(confId, password);
    }

    @Override
    public void searchByConferenceId(Context context, String conferenceId) {
        Log.i("PrilaVelSDK", "No implementation searchByConferenceId");
    }

    @Override
    public boolean isIdle() {
        return mCallStateHolder.get() == CallState.IDLE;
    }

    @Override
    public boolean isReceiveFakeCall() {
        return mCallStateHolder.get() == CallState.RECEIVE_CALL_FAKE;
    }

    @Override
    public boolean isPlaceFakeCall() {
        return mCallStateHolder.get() == CallState.PLACE_CALL_FAKE;
    }

    @Override
    public void showAbInConference(boolean show) {
        TraceHelper.printTraceMethodName(true);
    }

    @Override
    public boolean isAbInConference() {
        TraceHelper.printTraceMethodName(true);
        return false;
    }

    @Override
    public boolean getPrepareDevicesOnce() {
        return prepareDevicesOnce.get();
    }

    @Override
    public void prepareDevicesOnce(boolean b) {
        prepareDevicesOnce.set(b);
    }

    @Override
    public void printConferenceState() {
        TraceHelper.printTraceMethodName(true);
        AppLogger.i(TAG, "state = " + mCallStateHolder.get());
    }

    @Override
    public boolean isConference() {
        return mCallStateHolder.get() == CallState.CONFERENCE;
    }

    @Override
    public boolean isConnectionState() {
        return mCallStateHolder.get() == CallState.CONNECTION;
    }

    @Override
    public boolean isPlaceCall() {
        TraceHelper.printTraceMethodName(true);
        return mCallStateHolder.get() == CallState.PLACE_CALL;
    }

    @Override
    public boolean isReceiveCall() {
        TraceHelper.printTraceMethodName(true);
        return mCallStateHolder.get() == CallState.RECEIVE_CALL;
    }

    @Override
    public void finishCall(boolean force, boolean isMissed) {
        TraceHelper.printTraceMethodName(true);
        EventBus.getDefault().post(new EventCallRejected(mPlaceCallNoResponse.get()));
        isJoinConferenceByIdEventFired = false;
        mWaitForFinishByRequestHolder.compareAndSet(false, true);
        mPhoneStateListener.resetToIdle();

        // The native action depends on the state before teardown. Connected calls hang up
        // according to force, placed calls always hang up forcefully, idle only resets the
        // participant mute and video flags, and ringing calls are rejected.
        switch (getCallState()) {
            case CONNECTION:
            case CONFERENCE:
                getJNIManager().HangupStack(force);
                break;

            case PLACE_CALL_FAKE:
            case PLACE_CALL:
                getJNIManager().HangupStack(true);
                break;
            case IDLE:
                if (!isP2PToConference) {
                    isAudioSet = false;
                }
                mMuteParticipants.set(false);
                mStopParticipantsVideo.set(false);
                break;

            case RECEIVE_CALL_FAKE:
            // isMissed picks the history type. The reject cause is the timeout cause only when the
            // timeout runnable set callRejectedByTimeout; that flag is cleared later by conference
            // deletion, not here.
            case RECEIVE_CALL:
                if (isMissed) {
                    mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
                } else {
                    mCallType.set(CallTypes.DEFAULT_INCOMING_CALL);
                }
                mNotifyCallHistory.set(false);
                if (callRejectedByTimeout) {
                    getJNIManager().RejectPeer("", RejectCause.REJECTED_BY_TIMEOUT);
                } else {
                    getJNIManager().RejectPeer("", RejectCause.REJECTED_BY_PARTICIPANT);
                }
                break;
        }

        // IDLE is set before the notification so setDefaultDevices sees IDLE and resets the device
        // setup flag.
        setCallState(CallState.IDLE);

        notifyCallStateChanged();

        // After each call the conference type returns to a default: ROLE with the autoselector
        // enabled when VAD selection is supported, ALL2ALL otherwise.
        if (PropertiesChecker.getVADSelectorSupported()) {
            setAutoselectorEnabled(true);
            setCurrentConferenceType(ConferenceType.ROLE);
        } else {
            setCurrentConferenceType(ConferenceType.ALL2ALL);
        }
        VCEngine.getManagers().getHardware();
        PrilavelAudioManager.Instance().StopAudioSession();
        VideoDeviceManager.Instance().StopSession();
        // Cancels every pending post of the timeout, including any second post made by
        // incomingBroadcast.
        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
    }


    @Override
    public long getConferenceStartTime() {
        return mConferenceStartTimeHolder.get();
    }

    @Override
    public long getConferenceDuration() {
        long startTime = getConferenceStartTime();

        if (startTime == 0L) {
            return 0L;
        }

        return System.currentTimeMillis() - startTime;
    }

    @Override
    public long getLastConferenceDuration() {
        return mLastConferenceDurationHolder.get();
    }

    @Override
    public String getInterlocutorName() {
        String name = mPeerNameHolder.get();
        if (name == null || name.isEmpty()) {
            String id = getInterlocutorId();
            ContactInfo info = getContactsManager().GetContact(id);
            name = info == null ? id : info.GetDisplayName();
        }
        return name;
    }

    @Override
    public boolean isCalling() {
        TraceHelper.printTraceMethodName(true);
        CallState state = getCallState();
        // Only the two ringing states count; CONNECTION and CONFERENCE do not.
        return state == CallState.PLACE_CALL || state == CallState.RECEIVE_CALL;
    }

    @Override
    public CallState getCallState() {
        return mCallStateHolder.get();
    }

    @Override
    public void setCallState(CallState callState) {
        mCallStateHolder.set(callState);
    }

    @Override
    public boolean expectAndSetCallState(CallState expectState, CallState callState) {
        // Atomic, so among racing callers exactly one succeeds for a given expected state.
        return mCallStateHolder.compareAndSet(expectState, callState);
    }

    @Override
    public void onCallFinished() {
        mP2POutgoingId = null;
        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();

        // Skipped during a P2P-to-group expansion so that the participant list and the state
        // survive into the group conference.
        if (!isP2PToConference) {
            // Deferred to the engine handler. The state is rechecked there, because another call
            // may have changed it in the meantime.
            VCEngine.getHandler().post(() -> {
                // The next conference lists only those chosen for it.
                ParticipantsStorage.INSTANCE.clear();
                if (!isIdle()) {
                    setCallState(CallState.IDLE);
                    VideoDeviceManager.Instance().StopSession();
                    notifyCallStateChanged();
                }
            });
            isP2PToConference = false;
        }

        TraceHelper.print();

        AppLogger.i("RateUsDialog", "Conference duration " + getConferenceDuration() / 1000);

        if (ExternalSchemeHelperService.isTempLoginOn()) {
            VCEngine.instance().obtainPreferencesManager().putShowAppStatusFlag(false);
            getNotificationsStorage().clearAll();
        }

        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        // The duration is captured and reported before the start time is cleared further down;
        // after that reset getConferenceDuration would return 0.
        mLastConferenceDurationHolder.set(getConferenceDuration());
        getJNIManager().SendDeviceConfProperties(String.valueOf(getConferenceDuration()), String.valueOf(VCEngine.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation()), null);

        // Whole seconds are compared with one minute. For example, 90000 ms gives 90, which is at
        // least 60, so EventConferenceFinish is posted with 90.
        if ((getConferenceDuration() / 1000) >= ONE_MIN_IN_SEC) {
            notifyConferenceFinish((int) getConferenceDuration() / 1000);
        }
        mConferenceStartTimeHolder.set(0L);
        // Goes through switchChatShowing so the closed chat state is also pushed to native code.
        switchChatShowing(ChatState.IDLE);

        mUserPanelStateHolder.set(false);
        mShowAddUserListHolder.set(false);
        if (!isP2PToConference) {
            isAudioSet = false;
        }
        mIsP2PCall.set(false);
    }

    @Override
    public String getGroupChatName() {
        String dateTime = DateTimeHelper.getDateTimeInPreferredFormat();
        String conferenceOwnerId = FSM.GetConferenceOwner();
        ContactInfo info = getContactsManager().GetContact(conferenceOwnerId);
        String ownerDN = info == null ? conferenceOwnerId : info.GetDisplayName();
        String chatTitle;

        if (TextUtils.isEmpty(conferenceOwnerId)) {
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, dateTime);
        } else {
            mLastConferenceOwnerIdHolder.set(conferenceOwnerId);
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, ownerDN, dateTime);
        }

        if (isConference()) {
            // In a running conference, a native name replaces the owner/time title, and the
            // owner/time form is rebuilt only when that name is empty.
            chatTitle = FSM.GetConferenceName();
            if (TextUtils.isEmpty(chatTitle)) {
                dateTime = DateTimeHelper.getDateTimeInPreferredFormat();
                if (TextUtils.isEmpty(conferenceOwnerId)) {
                    chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, dateTime);
                } else {
                    mLastConferenceOwnerIdHolder.set(conferenceOwnerId);
                    chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, ownerDN, dateTime);
                }
            }
        }

        TraceHelper.printTraceMethodName("chatTitle = " + chatTitle);

        return chatTitle;
    }

    @Override
    public boolean isP2PCall() {
        return mIsP2PCall.get();
    }

    @Override
    public boolean AmIInWaitingRoom() {
        return mAmIInWaitingRoom.get();
    }

    @Override
    public void setAmIInWaitingRoom(boolean status) {
        mAmIInWaitingRoom.set(status);
    }

    @Override
    public boolean startWithAudioOnly() {
        return mStartWithAudioOnly && isP2PCall();
    }

    @Override
    public boolean getIsAudioCall() {
        // Returns the explicit choice when one exists, and otherwise the mode the call started
        // with.
        return (mIsAudioCall != null) ? mIsAudioCall : mStartWithAudioOnly;
    }

    @Override
    public void setIsAudioCall(boolean isAudioCall) {
        mIsAudioCall = isAudioCall;
    }

    @Override
    public boolean isGroupCall() {
        return !mIsP2PCall.get();
    }

    /**
     * Keeps only the part before the first slash when that part is non-empty. For example
     * "user@host/res" gives "user@host", while "/x" stays "/x" because its first part is empty.
     */
    private String fixPeerId(String peerId) {
        if (peerId != null && peerId.contains("/")) {
            final String[] splitArr = peerId.split("/");
            if (splitArr != null) {
                if (splitArr.length > 0) {
                    if (splitArr[0] != null && splitArr[0].length() > 0) {
                        peerId = splitArr[0];
                    }
                }
            }
        }
        return peerId;
    }

    @Override
    public String getInterlocutorId() {
        // Never returns null, so callers can compare the result without a null check.
        String id = mPeerIdHolder.get();
        return id == null ? "" : id;
    }

    @Override
    public boolean isJoiningConference() {
        // True for an outgoing call whose conference type is anything other than P2P.
        return mCallType.get() == CallTypes.DEFAULT_OUTGOING_CALL && mCurrentConferenceTypeHolder.get() != ConferenceType.P2P;
    }

    private void notifyCallStateChanged() {
        setDefaultDevices();
        // Sticky, so screens that subscribe later still receive the latest state change.
        EventBus.getDefault().postSticky(new EventConferenceStateChanged());
    }

    private void setDefaultDevices() {
        // Default devices are applied once per non-idle period, and returning to IDLE re-arms them
        // for the next call.
        if (mCallStateHolder.get() == CallState.IDLE) {
            isDeviceSetup = false;
            return;
        }
        if (!isDeviceSetup) {
            PrilavelAudioManager.Instance().setDefaultAudio();
            VideoDeviceManager.Instance().setDefaultVideo();
            isDeviceSetup = true;
        }
    }

    private void notifyConferenceFinish(int duration) {
        EventBus.getDefault().post(new EventConferenceFinish(duration));
    }

    @Subscribe
    public void OnAcceptCallFromNotification(EventAcceptCallFromNotification event) {
        getJNIManager().ConnectLast();
    }

    /**
     * Opens the call activity. CLEAR_TASK is added only when the app is in the background on a
     * phone build that is not the SDK, and NEW_TASK is added for non-Activity contexts, which
     * Android requires to start an activity.
     */
    private void showCallActivity(final Context context, boolean isAudioCall) {
        mIsCallFromBackground.set(false);

        Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        boolean isTV = ConfigurationHelper.isAndroidTvMode();
        if (!App.isAppForeground() && !isTV && !VCEngine.getConfig().isSDK) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Records whether the launch came from the background so the call screen can consume
            // it once through forgotCallFromBackground.
            mIsCallFromBackground.set(!AppUtils.isAppOnForeground());
        }
        // Overwrites any earlier audio choice with the mode this screen is opened for.
        setIsAudioCall(isAudioCall);
        intent.putExtra(context.getString(R.string.extra_is_audio_call), isAudioCall);
        intent.putExtra("isConference", isConference());
        context.startActivity(intent);
        // TV builds start their video session elsewhere.
        if (!isTV) {
            VideoDeviceManager.Instance().StartSession(isAudioCall);
        }
    }

    private void onConferenceStarted() {
        // The owner is assumed to be on the podium when a conference starts.
        setConferenceOwnerPodiumState(true);

        // Compare-and-set upgrades only a missed incoming call, so outgoing and unknown types stay
        // as they are.
        mCallType.compareAndSet(CallTypes.DEFAULT_MISSED_CALL, CallTypes.DEFAULT_INCOMING_CALL);
        mNotifyCallHistory.set(false);
        notifyCallStateChanged();
    }

    @Override
    public boolean isPhoneStateIdle() {
        return mPhoneStateListener.isCallStateIdle();
    }

    @Override
    public void startConference() {
        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        mPlaceCallNoResponse.set(false);
        mConferenceStartTimeHolder.set(System.currentTimeMillis());
        setCallState(CallState.CONFERENCE);

        onConferenceStarted();
    }

    /*
     * Other methods and classes
     */

    private JniMethodConvention getJNIManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    private IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    @Override
    public List<ConferenceProperties> getConferenceSettings() {
        // Rebuilt from native code on every call. The returned list is the cached field itself,
        // not a copy.
        settings.clear();
        fillConferenceSettingsArray();
        return settings;
    }

    @Override
    public void setCastersCount(ConferenceType conferenceType, int casterCount) {
        if (settings.isEmpty()) {
            fillConferenceSettingsArray();
        }

        for (ConferenceProperties conferenceProperties : settings) {
            if (conferenceProperties.type == conferenceType) {
                conferenceProperties.setMaxRolePublic(casterCount);
            }
        }
    }

    @Override
    public void setMaxPeerCount(ConferenceType conferenceType, int maxPeerCount) {
        if (settings.isEmpty()) {
            fillConferenceSettingsArray();
        }

        for (ConferenceProperties conferenceProperties : settings) {
            if (conferenceProperties.type == conferenceType) {
                conferenceProperties.setMaxPeerCount(maxPeerCount);
            }
        }
    }

    /**
     * Appends one entry per native conference type and never clears the list, so callers either
     * clear it first or only call this when it is empty.
     */
    private void fillConferenceSettingsArray() {
        final int[] typeIdArr = getJNIManager().GetConferenceTypes();
        for (int typeId : typeIdArr) {
            ConferenceProperties properties = null;
            ConferenceType type = ConferenceType.getType(typeId);

            // ROLE entries also carry the public role limit, ALL2ALL uses its peer limit for both
            // values, and other known types carry only a peer limit.
            if (type == ConferenceType.ROLE) {
                final int limit = getJNIManager().GetConferencePeerLimit(typeId);
                final int publicRoleLimit = getJNIManager().GetConferenceRolePublic();
                properties = new ConferenceProperties(type, limit, publicRoleLimit);
            } else if (type == ConferenceType.ALL2ALL) {
                final int limit = getJNIManager().GetConferencePeerLimit(typeId);
                properties = new ConferenceProperties(type, limit, limit);
            } else if (type != ConferenceType.UNKNOWN) {
                final int limit = getJNIManager().GetConferencePeerLimit(typeId);
                properties = new ConferenceProperties(type, limit);
            }

            // UNKNOWN types and types that allow no peers are left out of the cache.
            if (properties != null && !properties.noPeerAllowed()) {
                settings.add(properties);
            }
        }
    }

    @Override
    public ConferenceType getCurrentJniConferenceType() {
        return JniConferenceType.simplifyJniConferenceType(JniConferenceType.getCurrentType());
    }

    @Override
    public ConferenceType getCurrentConferenceType() {
        return mCurrentConferenceTypeHolder.get();
    }

    @Override
    public void setCurrentConferenceType(ConferenceType type) {
        mCurrentConferenceTypeHolder.set(type);
    }

    @Override
    public ConferenceProperties getCurrentConferenceSettings() {
        if (settings.isEmpty()) {
            fillConferenceSettingsArray();
        }

        ConferenceType currentConferenceType = getCurrentConferenceType();
        for (ConferenceProperties settings : settings) {
            if (settings.type == currentConferenceType) {
                return settings;
            }
        }
        return new ConferenceProperties(currentConferenceType, 0);
    }

    @Override
    public boolean isAutomaticEntryToConference() {
        return mAutomaticEntryToConferenceHolder.get();
    }

    @Override
    public void setAutomaticEntryToConference(boolean on) {
        mAutomaticEntryToConferenceHolder.set(on);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isMuteParticipants() {
        return mMuteParticipants.get();
    }

    @Override
    public void setMuteParticipants(boolean on) {
        mMuteParticipants.set(on);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public void setWaitingRoom(boolean on) {
        mWaitingRoom.set(on);
    }

    @Override
    public boolean isWaitingRoomOn() {
        return mWaitingRoom.get();
    }

    @Override
    public boolean isStopParticipantsVideo() {
        return mStopParticipantsVideo.get();
    }

    @Override
    public void setStopParticipantsVideo(boolean on) {
        mStopParticipantsVideo.set(on);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean acceptCall() {
        boolean result = getJNIManager().InviteAccept();
        AppLogger.i(TAG, "InviteAccept() result = " + result);
        return result;
    }

    @Override
    public ConferenceEntranceType getEntranceType() {
        return mEntranceTypeHolder.get();
    }

    @Override
    public void setEntranceType(ConferenceEntranceType type) {
        mEntranceTypeHolder.set(type);
    }

    @Override
    public CameraPreviewState getCameraPreviewState() {
        return mCameraPreviewStateHolder.get();
    }

    @Override
    public void setCameraPreviewState(CameraPreviewState state) {
        mCameraPreviewStateHolder.set(state);
    }

    @Override
    public void changeWaitingState(boolean inviteAll) {
        mWaitingRoom.set(!mWaitingRoom.get());
        mSendStatesToJniHelper.sendActiveWaitingRoom(FSM.GetConferenceId(), mWaitingRoom.get(), inviteAll, WaitingRoomScope.All, UpdateConfTarget.Conference);
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated event) {
        if (event.Result == JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK) {
            final ConferenceType confType = JniConferenceType.simplifyJniConferenceType(event.ConferenceType);
            if (confType == ConferenceType.P2P) {
                // Only an outgoing P2P call stored an id, so on the incoming side no invite is
                // sent.
                if (mP2POutgoingId != null) {
                    getJNIManager().InvitePeer(mP2POutgoingId, getIsAudioCall());
                }
            }
            setCurrentConferenceType(confType);
            final Context context = VCEngine.appInfo().getAppCtx();

            if (mWaitingRoom.get()) {
                mSendStatesToJniHelper.sendActiveWaitingRoom(event.ConferenceId, mWaitingRoom.get(), false, WaitingRoomScope.All, UpdateConfTarget.Conference);
            }

            if(ConfigurationHelper.isAndroidTvMode(context)) {
                if (isJoinConferenceByIdEventFired) {
                    isJoinConferenceByIdEventFired = false;

                    Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.TV_CALL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, CallState.CONFERENCE);
                    context.startActivity(intent);
                }
            }
        } else {
            VCEngine.appInfo().getGuiHelper().showConferenceCreatedResult(event.Result);
            mCallType.set(CallTypes.UNKNOWN);
            onCallFinished();
        }
    }

    /**
     * Включает или выключает слушатель phone state.
     *
     * @param ctx    контекст
     * @param enable флаг активации
     */
    @Override
    public void listenerPhoneState(Context ctx, boolean enable) {
        final TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        final int events = enable ? PhoneStateListener.LISTEN_CALL_STATE : PhoneStateListener.LISTEN_NONE;
        // On Android 12 and later, listening needs READ_PHONE_STATE; without it this returns
        // without registering or unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        telephonyManager.listen(mPhoneStateListener, events);
    }

    @Override
    public boolean forgotCallFromBackground() {
        return mIsCallFromBackground.compareAndSet(true, false);
    }

    /*
     * Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventRequestInvite(EventRequestInvite event) {
        final String id = event.Info.GetRealId();

        if (mAutomaticEntryToConferenceHolder.get()) {
            getJNIManager().InvitePeer(id, false);
        } else {
            // если приложение свернуто, показываем уведомление с возможностью одобрить запрос
            if (!App.isAppForeground()) {
                getNotificationsStorage().showConferenceRequest(Call.NotificationType.ENTRY_REQUEST.ordinal(), id, -1);
            }

            EventBus.getDefault().postSticky(new EventConferenceEntryRequest(event.Info));
        }

        // The incoming sticky event is removed so it is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void handleRoleRequest(InstanceInfo info) {
        if (!App.isAppForeground()) {
            // The background notification is shown only for podium requests, while the sticky
            // event is posted for every role.
            if (info.GetRole() == JniParticipantRole.PR_PODIUM) {
                getNotificationsStorage().showConferenceRequest(Call.NotificationType.ROLE_REQUEST.ordinal(), info.GetRealId(), info.GetRole().ordinal());
            }
        }
        EventBus.getDefault().postSticky(new EventConferenceChangeRoleRequest(info));
    }

    @Override
    public void handleRoleOffer(InstanceInfo info) {
        // Role offers always produce a background notification when the app is not in the
        // foreground.
        if (!App.isAppForeground()) {
            getNotificationsStorage().showConferenceRequest(Call.NotificationType.ROLE_INVITATION.ordinal(), info.GetRealId(), info.GetRole().ordinal());
        }
        EventBus.getDefault().postSticky(new EventConferenceRoleOffer(info));
    }

    private void onRejectReceived(String peerId) {
        final String conferenceOwnerId = mConferenceOwnerIdHolder.get();
        // Read as (owner set and equal ignoring case) or (no owner and empty peer id). For
        // example, owner "Bob@x" and peer "bob@x" ends the call, while any reject when no owner is
        // set ends it only for an empty id.
        if (!TextUtils.isEmpty(conferenceOwnerId) && conferenceOwnerId.equalsIgnoreCase(peerId) || TextUtils.isEmpty(conferenceOwnerId) && peerId.equals("")) {
            onCallFinished();
        }
    }

    @Override
    public void switchChatShowing(ChatState chatState) {
        mChatStateHolder.set(chatState);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public ChatState getChatState() {
        return mChatStateHolder.get();
    }

    @Override
    public String getConferenceTopic() {
        return FSM.GetConferenceName();
    }

    @Override
    public void setConferenceTopic(String topic) {
        mConferenceTopicHolder.set(topic);
    }

    @Override
    public String getLastConferenceOwner() {
        return mLastConferenceOwnerIdHolder.get();
    }

    @Override
    public boolean isConferenceOwner() {
        boolean result = false;

        if (isConference()) {
            final String conferenceOwner = FSM.GetConferenceOwner();
            final String myId = MyProfile.getMyRealId();
            result = conferenceOwner != null && myId != null && conferenceOwner.equals(myId);
        }

        return result;
    }

    @Override
    public GridLayoutParams getUserGridParams() {
        return mGridLayoutParamsHolder.get();
    }

    @Override
    public void setUserGridParams(GridLayoutParams params) {
        mGridLayoutParamsHolder.set(params);
    }

    @Override
    public boolean isShowUserGrid() {
        return mUserPanelStateHolder.get();
    }

    @Override
    public void setShowUserGridState(boolean show) {
        mUserPanelStateHolder.set(show);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public UserGridType getShowUserGridType() {
        return mUserGridTypeHolder.get();
    }

    @Override
    public void setShowUserGridType(UserGridType userGridType) {
        mUserGridTypeHolder.set(userGridType);
    }

    @Override
    public boolean isMinimizeUserGridAvailable() {
        return mMinimizeUserGridAvailableHolder.get();
    }

    @Override
    public void setMinimizeUserGridAvailable(boolean allowed) {
        mMinimizeUserGridAvailableHolder.set(allowed);
    }

    @Override
    public boolean isShowAddUserList() {
        return mShowAddUserListHolder.get();
    }

    @Override
    public void setShowAddUserList(boolean show) {
        mShowAddUserListHolder.set(show);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean canEnterByConferenceId() {
        return VCEngine.appInfo().getAppCtx().getResources().getBoolean(R.bool.canEnterByConferenceId);
    }

    @Override
    public boolean isPublicConference() {
        return mPublicConferenceHolder.get();
    }

    @Override
    public void setPublicConference(boolean on) {
        mPublicConferenceHolder.set(on);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isConferenceOwnerOnPodium() {
        return mConferenceOwnerPodiumStateHolder.get();
    }

    @Override
    public boolean isAutoselector() {
        return mAutoselectorEnabled.get();
    }

    @Override
    public void setAutoselectorEnabled(boolean isVadEnabled) {
        mAutoselectorEnabled.set(isVadEnabled);
    }

    @Override
    public boolean isAutoselectorSupported() {
        return mAutoselectorSupported.get();
    }

    @Override
    public void setAutoselectorSupported(boolean isVadSuported) {
        mAutoselectorSupported.set(isVadSuported);
    }

    @Override
    public void setConferenceOwnerPodiumState(boolean onPodium) {
        mConferenceOwnerPodiumStateHolder.set(onPodium);
    }

    @Override
    public BitSet getCMRFlags() {
        return mCMRFlags;
    }

    private void log(String msg) {
        AppLogger.i(TAG, msg);
    }

    @Override
    protected void finalize() throws Throwable {
        // The finalize log is printed only on builds that are not store releases.
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.i(TAG, "Finalize");
        }

        super.finalize();
    }

    @Override
    public void configureManager() {

    }

    @Override
    public void startManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listenerPhoneState(VCEngine.appInfo().getAppCtx(), true);
    }

    @Override
    public void stopManager() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        listenerPhoneState(VCEngine.appInfo().getAppCtx(), false);
    }

    /**
     * Fires when a call does not connect in time. States other than placing or ringing, such as
     * CONNECTION, CONFERENCE or IDLE, are left alone.
     */
    private class StartConferenceTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            TraceHelper.printTraceMethodName(true);
            switch (getCallState()) {
                case PLACE_CALL_FAKE:
                case PLACE_CALL:
                    // An unanswered outgoing call is reported as no-response and is recorded in
                    // history.
                    mPlaceCallNoResponse.set(true);
                    mNotifyCallHistory.set(true);
                    finishCall(false, false);
                    break;

                case RECEIVE_CALL_FAKE:
                case RECEIVE_CALL:
                    // Marks the timeout so finishCall rejects with REJECTED_BY_TIMEOUT and the
                    // later deletion records TERMINATED_BY_EXPIR. The call is finished as not
                    // missed.
                    callRejectedByTimeout = true;
                    finishCall(false, false);
                    break;
            }
        }
    }

    @Subscribe
    public void onEventJoinUrlUpdated(EventJoinUrlUpdated event) {
        setJoinUrl(event.URL);
    }

    private void setJoinUrl(String url) {
        mJoinUrl = url;
    }

    @Override
    public String getJoinUrl() {
        return mJoinUrl;
    }

    /**
     * On Lollipop and later, closes an active screen-capture session; it does nothing when capture
     * is idle.
     */
    private void hideNotificationIfAppIsNotForeground(){
        if(!OsVersionInfo.hasLolliPop()) return;
        if (ScreenCapturePresenter.getInstance().isIdle()) return;
        ScreenCapturePresenter.getInstance().closeSession();
    }
    
    @Subscribe
    public void onEventConferenceDeletedWithCause(EventConferenceDeletedWithCause event){
        addCall(TerminationCause.FromInt(event.getCause()));
        conferenceDeletedWithCause = true;
    }

    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted event){
        PrilavelAudioManager.Instance().StopAudioSession();
        mIsAudioCall = null;
        onCallFinished();
        EventBus.getDefault().post(new EventUpdatePeerStatusInNavigationMenu());
        EventBus.getDefault().post(new EventHangUp());
        if (!conferenceDeletedWithCause) {
            // Without an explicit cause the entry is TERMINATED_BY_EXPIR after a ring timeout and
            // TERMINATED_BY_REJECT otherwise.
            addCall(callRejectedByTimeout ? TerminationCause.TERMINATED_BY_EXPIR : TerminationCause.TERMINATED_BY_REJECT);
        }
        callRejectedByTimeout = false;
        conferenceDeletedWithCause = false;
    }

    private void addCall(TerminationCause cause) {
        // Fetches only the most recent call entry. A null result records nothing and posts
        // nothing.
        CallInfoJni[] callsInfoJni = VCEngine.getManagers().getAppLogic().getJniManager().LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, 1);
        if (callsInfoJni != null) {
            CallInfoJni newCall = callsInfoJni[0];
            if(callIsLocalMissed(newCall, cause)){
                // A missed-call notification needs the local-missed test, and a plain reject never
                // shows one; EventCallAdded is posted either way.
                if (cause != TerminationCause.TERMINATED_BY_REJECT) {
                    getNotificationsStorage().showCallMissedNotification(newCall.getPeerId(), !newCall.isP2P(), newCall.getIdFull(), newCall.getM_conferenceName());
                }
            }
            EventBus.getDefault().postSticky(new EventCallAdded(newCall, cause));
        }
    }

    private boolean callIsLocalMissed(CallInfoJni callInfoJni, TerminationCause cause){
        // A call counts here when its direction value is 2, except when another participant's
        // reject ended it.
        return callInfoJni.getDirection() == 2 && cause != TerminationCause.TERMINATED_BY_ANOTHER_REJECT;
    }

    private void startTvConference(Context context) {
        // NEW_TASK is needed because this may start from the application context.
        Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.TV_CALL));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, CallState.CONFERENCE);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEventVadChanged(EventOnVadChanged event) {
        // The native VAD state drives the local autoselector flag.
        setAutoselectorEnabled(event.getVadEnable());
    }

    @Subscribe
    public void onEventAcceptReceived(EventAcceptReceived event){
        PrilavelAudioManager.Instance().StartAudioSession();
        if(ConfigurationHelper.isAndroidTvMode()){
            VideoDeviceManager.Instance().StartSession(false);
        }
    }

    @Subscribe
    public void onEventRejectReceived(EventRejectReceived event) {
        if (isPublicConference()) {
            EventBus.getDefault().postSticky(new EventInvitationRejected(event.PeerId));
        }
        onRejectReceived(event.PeerId);
    }

    @Subscribe
    public void onEventConferenceJoinResult(EventConferenceJoinResult event) {
        RejectCause joinResult = event.JoinResult;

        if (joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED || joinResult == RejectCause.REJECTED_BY_WRONG_PASSWORD) {
            EventBus.getDefault().postSticky(new EventConferencePasswordRequired(event.ConferenceId, joinResult));
            return;
        }

        mAmIInWaitingRoom.set(event.IamInWaitingRoom);
        setWaitingRoom(event.WaitingRoomEnabled);
        // REJECTED_BY_PARTICIPANT is treated like JOIN_OK. Both copy the conference settings from
        // the event, start audio and apply the initial microphone state.
        if (joinResult == RejectCause.JOIN_OK|| joinResult == RejectCause.REJECTED_BY_PARTICIPANT) {
            mCMRFlags = event.CMRFlags;
            EventBus.getDefault().post(new EventConferenceJoined(event.ConferenceId, event.ConferenceName, joinResult));
            setCurrentConferenceType(JniConferenceType.simplifyJniConferenceType(event.ConfType));
            setAutoselectorSupported(event.VadSelectorSupported);
            setAutoselectorEnabled(event.VadSelectorEnabled);
            setJoinUrl(event.JoinUrl);
            PrilavelAudioManager.Instance().StartAudioSession();
            initialMicSet();
            // Moves to CONNECTION only from IDLE; any other current state is left unchanged.
            expectAndSetCallState(CallState.IDLE, CallState.CONNECTION);
        }
        else{
            // Failures show a toast posted to the main handler, since this subscriber may run on
            // another thread. Unlisted causes show "not found", except the participant-limit
            // cause.
            switch (joinResult) {
                case REJECTED_BY_WRONG_PASSWORD:
                    App.getHandler().post(()->AlertGenerator.showToast(R.string.invalid_pin));
                    break;
                case VSS_CONF_MCU_MODE:
                    App.getHandler().post(()->AlertGenerator.showToast(R.string.conference_mcu_mode_error));
                    break;
                case VSS_CONF_NO_MONEY:
                    App.getHandler().post(()->AlertGenerator.showToast(R.string.conf_create_no_money));
                    break;
                default:
                    App.getHandler().post(() -> AlertGenerator.showToast(joinResult == RejectCause.VSS_CONF_MAX_PART_NUMBER
                            ? R.string.participants_limit_reached : R.string.conference_not_found));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConferenceJoinReceived(EventConferenceJoined event){
        VideoDeviceManager.Instance().StartSession(false);
        final Context context = VCEngine.appInfo().getAppCtx();
        if(!ConfigurationHelper.isAndroidTvMode()){
            showCallActivity(context, false);
        }
        else{
            startTvConference(context);
        }
    }

    /**
     * Runs once per call. When participants are muted it does nothing, not even marking the check
     * done; otherwise the recorder is muted automatically if RECORD_AUDIO is not granted.
     */
    private void initialMicSet(){
        if(mMuteParticipants.get()){
            return;
        }
        if(isAudioSet){
            return;
        }
        boolean hasAudioPermission = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasAudioPermission) {
            PrilavelAudioManager.Instance().MuteRecorder(true, DeviceConfig.DeviceChangingCause.AUTO);
        }
        isAudioSet = true;
    }

    @Subscribe
    public void onEventRole(EventRole event) {
        String peerId = event.Info.GetRealId();
        boolean isMyRoleOffer = peerId.contains(MyProfile.GetInfo().GetRealId());
        InstanceInfo info = event.Info;
        JniParticipantRole role = event.Role;
        JniRoleEventType eventType = event.EventType;
        JniRoleInquiryAnswer answer = event.InquiryAnswer;
        switch (role) {
            case PR_LEADER:
                // Leader inquiries are always accepted with a positive answer before the UI is
                // told.
                if (eventType == JniRoleEventType.RET_INQUIRY) {
                    VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(peerId, role, JniRoleInquiryAnswer.RIA_POSITIVE);
                    EventBus.getDefault().postSticky(new EventLeaderStateChange(info, true));
                } else if (eventType == JniRoleEventType.RET_NOTIFY) {
                    EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                }
                break;
            case PR_REPORTER:
            case PR_COMMON:
                switch (eventType) {
                    case RET_NOTIFY:
                        EventBus.getDefault().postSticky(new EventLeaderStateChange(info, false));
                        EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                        break;
                    case RET_ANSWER:
                        // Only answers given by the participant are forwarded to the UI.
                        if (answer == JniRoleInquiryAnswer.RIA_BY_PARTICIPANT) {
                            EventBus.getDefault().postSticky(new EventOnPodiumInvitationResult(info, answer));
                        }
                        break;
                    case RET_INQUIRY:
                        if (isMyRoleOffer) {
                            handleRoleOffer(info);
                        }
                        break;
                }
                break;
            case PR_EQUAL:
                // An equal-role event first reports a downgrade and then gets the same handling as
                // a podium event.
                EventBus.getDefault().postSticky(new EventOnRoleDowngrade(info));
                // fall through
            case PR_PODIUM:
                if (eventType.equals(JniRoleEventType.RET_INQUIRY)) {
                    handleRoleRequest(info);
                } else {
                    EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                }
                break;
        }
    }

    @Subscribe
    public void onEventInviteSent(EventInviteSent event){
        mPeerIdHolder.set(event.PeerId);
    }

    @Subscribe
    public void onEventInviteReceived(EventInviteReceived event){
        if(!isReceiveCall() && !isReceiveFakeCall() && !isPlaceFakeCall()) {
            switch (event.ConferenceType) {
                case CT_PRIVATE:
                case CT_PRIVATE_DIRECTLY:
                    AppLogger.d(TAG, "Get call from Jni");
                    incomingCall(event.PeerId, event.StartWithAudioOnly);
                    break;

                case CT_MULTISTREAM:
                case CT_INTERCOM:
                    incomingConference(event.PeerId, event.ConferenceType);
                    break;

                default:
                    AppLogger.e(TAG, "Unsupported conference type! " + event.ConferenceType);
                    break;
            }
        }
    }

    @Subscribe
    public void onEventDeclineNotificationCall(EventDeclineNotificationCall event) {
        if (isReceiveFakeCall()) {
            EventMissedCallUpdated e = new EventMissedCallUpdated(getInterlocutorId(), false);
            EventBus.getDefault().postSticky(e);
            finishCall(false, false);
        } else if (isPlaceFakeCall()) {
            finishCall(false, false);
        } else {
            finishCall(false, false);
        }
    }

    @Subscribe
    public void onEventMainThread(EventJoinReceived e) {
        if (isP2PToConference) {
            isAudioSet = true;
            isP2PToConference = false;
            showCallActivity(VCEngine.appInfo().getAppCtx(), false);
            notifyCallStateChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventExpandToGroup event) {
        AppLogger.i(TAG, "EventExpandToGroup");
        isP2PToConference = true;
        isAudioSet = true;
    }

    @Subscribe
    public void onEventMainThread(EventConferenceTopicUpdated event) {
        AppLogger.i(TAG, "EventConferenceTopicUpdated");
        setConferenceTopic(event.newTopic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventHandset(EventHandset event){
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Установка рингтона на вызов
     * @param ctx контекст
     *
     * @see RingtoneStorage
     * @see AppRingtoneProvider
     */
    public static void setupCallAndNotificationSounds(Context ctx) {
        // Applies the ringtone, vibration and notification-sound preferences, which are stored as
        // strings and default to "0". A non-numeric stored value makes Integer.parseInt throw
        // NumberFormatException.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final String ringtoneType = sp.getString(ctx.getString(R.string.pr_list_ringtone_key_), "0");
        final int intRingtoneType = Integer.parseInt(ringtoneType);
        final String vibrationMode = sp.getString(ctx.getString(R.string.pr_list_vibration_mode_key_), "0");
        final String vibrationModeNotification = sp.getString(ctx.getString(R.string.pr_list_vibration_mode_key_notification), "0");
        RingtoneStorage.getInstance().setRingtoneType(intRingtoneType);
        RingtoneStorage.getInstance().setVibrationMode(Integer.parseInt(vibrationMode));
        RingtoneStorage.getInstance().setNotificationVibrationMode(Integer.parseInt(vibrationModeNotification));
        final String notificationMelody = sp.getString(ctx.getString(R.string.pr_list_notification_sound_key_), "0");
        final int intNotificationMelody = Integer.parseInt(notificationMelody);
        RingtoneStorage.getInstance().setNotificationSound(intNotificationMelody);
        if (intRingtoneType > 1) { // Если пользвователь устанавливает трек на звонок, то провайдер должен предоставить все ресурсы (треки)
            AppRingtoneProvider.getInstance().provideDefaultMelodies();
        }
        if (intNotificationMelody > 1) { // Если пользвователь устанавливает трек на уведомление, то провайдер должен предоставить все ресурсы (треки)
            AppRingtoneProvider.getInstance().provideDefaultNotificationSounds();
        }
    }

    private INotificationsStorage getNotificationsStorage() {
        // Looked up through the engine on every use.
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }
}
