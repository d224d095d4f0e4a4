/*
 * Coordinates call audio: it picks and applies input/output device pairs, plays and stops ring and
 * signal sounds, tracks mute, echo-cancellation and ringer state, and opens or closes the audio
 * session. Events from EventBus and Android callbacks (device list, SCO state, audio focus, ringer
 * broadcasts) are mostly turned into native Queue calls, with causes passed as enum ordinals. The
 * Private methods hold the state changes and share the fields mSessionStarted, mRinging and
 * mSoundPlaying, which HasSomeAudioWork combines to decide whether a pair is applied or released.
 * Register must run before use, and Unregister undoes it.
 */
package com.vc.hwlib.audio;

import static com.vc.data.AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER;
import static com.vc.data.AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.HeadsetType;
import com.vc.data.enums.Oboe;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.AsyncEvent;
import com.vc.events.EventAppStateChanged;
import com.vc.events.EventAudioCallStateChanged;
import com.vc.events.EventAudioDeviceListChanged;
import com.vc.events.EventAudioDeviceState;
import com.vc.events.EventAudioPairChanged;
import com.vc.events.EventAudioPairSelected;
import com.vc.events.EventAudioState;
import com.vc.events.EventCmdChangeAudioDevice;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventEnableNotificationSounds;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventPhoneStateChanged;
import com.vc.events.EventUVCFoundUSBMic;
import com.vc.events.EventVideoManagerState;
import com.vc.events.conference.EventUpdateRinging;
import com.vc.events.system.EventAudioRecordGranted;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
   \brief Interface for audio device management
   \remark Manager is intended to manage Oboe I/O devices.
*/
public class PrilavelAudioManager
{
    /**
     * Returns one shared manager, building it on the first call; the constructor reads the
     * application context, so VCEngine must be ready by then.
     */
    public static PrilavelAudioManager Instance()
    {
        if( s_Instance == null )
            s_Instance = new PrilavelAudioManager();
        return s_Instance;
    }
    /**
     * These natives queue requests on the native side. Each cause travels as a DeviceChangingCause
     * ordinal, and the Private handlers below turn it back with FromInt, so reordering that enum
     * changes the meaning of queued values.
     */
    private static native void QueueRequestAudioState();
    private static native void QueueStartStopSession(boolean start);
    private static native void QueueRestartAudioSession();
    private static native void QueueStartRinging(boolean incoming, boolean audioCall);
    private static native void QueueDevicePairChanged(AudioDevicePair currPair, AudioDevicePair prevPair, int cause);
    private static native void QueueSelectAudioPair(AudioDevicePair pair, int cause);
    private static native void QueueAudioPairSelected(AudioDevicePair pair, int cause);
    private static native void QueueApplyAudioPair(AudioDevicePair pair, int cause);
    private static native void QueueMuteAudio(boolean IsOutput, boolean Mute, int cause);
    private static native void QueueMuteAudioSwitch(boolean IsOutput, int cause);
    private static native void QueueBroadcastMuteState();
    private static native void QueueSetFaceProximity(boolean near);
    private static native void QueuePermissionGranted(boolean permission_granted);
    private static native void QueueSetEchoCancellerMode(int echo_canceller_mode);
    private static native void QueueFocusChanged(int focus_change);
    private static native void QueueSetAudioCall(boolean audio_call, boolean proximity, int cause);
    private static native void QueueAudioCallChanged(boolean audio_call);
    private static native void QueueCheckVideoState(boolean videoEnabled);
    private static native void QueuePhoneStateChanged(boolean inCall);
    private static native void QueueResetRendererDevice(boolean input);
    private static native void QueueRefreshAudioDevices();

    /**
     * Called with the current list of device pairs, both from the device-list listener and after
     * record permission is granted mid-session.
     */
    private static native void UpdateDeviceManagerForAudioDevices(Object listChanged);

    /**
     * Sounds are keyed by their raw resource id; PlaySound and StopSound use the same ids, and
     * Unregister passes -1 with a null block.
     */
    private static native void StoreWAVFile(int id, byte[] block);
    private static native void PlaySound(int id, boolean incomingSignal, boolean loop);
    private static native void StopSound(int id);

    /**
     * A null pair is passed before stopping SCO and when the active pair is released; the flag
     * receives mSessionStarted or false.
     */
    private static native void ApplyConferenceAudioPair(AudioDevicePair audioPair, boolean force);
    private static native void ApplySoundPair(AudioDevicePair audioPair);

    private static native void QueueScoStateChanged(int state);

    /**
     * The first flag selects start (true) or stop (false); the permission flag is forwarded from
     * mPermissionGranted on start and is true on every stop.
     */
    private static native void StartStopAudioDevice(boolean playOrRecord, boolean remote_audio_req, boolean permission_granted);

    private static native void RestartCurrentPair();

    private static native void QueueUpdateRinging(int id, boolean incoming, boolean loop);
    private static native void QueueTrySCOReconnect();

    /**
     * Values stored in m_EcmPreference; AUTO lets the active pair's devices decide, the other two
     * force the result.
     */
    public static final int ECHO_CANCELLATION_SETTING_AUTO     = 0;
    public static final int ECHO_CANCELLATION_SETTING_ALWAYS_ON = 1;
    public static final int ECHO_CANCELLATION_SETTING_ALWAYS_OFF = 2;

    /**
     * Result computed by UpdateEchoCancellationMode and sent to the JNI side by
     * SetEchoModePrivate.
     */
    public enum EcmState {
        ECM_OFF,    // Disabled
        ECM_ON      // Enabled state
    }

    /**
     * Read from resources during class initialisation, so the app context must exist before this
     * class is first touched.
     */
    private final static String TAG = VCEngine.appInfo().getAppCtx().getString(R.string.audio_manager_tag);
    private static PrilavelAudioManager s_Instance;

    /**
     * mSessionStarted, mRinging and mSoundPlaying together form HasSomeAudioWork; while all three
     * are false, pairs are not applied and the active pair may be cleared.
     */
    private boolean mSessionStarted = false;             // Audio session is running
    private boolean mRinging = false;                    // Ringing is active
    private boolean mIncoming = false;
    private boolean mSoundPlaying = false;               // Some sound has been started, and audiopair has been set
    private boolean mEchoTestStarted = false;            // Audio echo test is processing
    private boolean mPermissionGranted = false;          // Is permission to record audio granted ?
    private boolean mAudioCall = false;                  // Is this audio call (not video) using (changes audio pair default)
    private boolean mFaceProximity = false;              // Equals to true if user face is near screen
    private boolean mNotificationPolicyAccess = false;   // Is policy modification access granted
    /**
     * Set by PhoneStateChangedPrivate; while true, an incoming ring returns before any sound or
     * vibration starts.
     */
    private boolean mOtherAppCalling = false;            // Phone is ringing somewhere
    private final boolean mDebugAudio = VCEngine.getConfig().isDebugAudio;
    private final AudioManager mAudioManager;
    private final AudioDevicesManager mADevManager;
    /**
     * Holds the last ringer mode from the broadcast listener, starting at NORMAL; the
     * AtomicInteger makes writes from the listener visible to GetRingerMode callers on other
     * threads.
     */
    private final AtomicInteger mRingerModeHolder = new AtomicInteger(AudioManager.RINGER_MODE_NORMAL);
    /* Last selected audiopair by input/output */
    private int m_LastInputId = 0;
    /**
     * Last device ids picked by the user, 0 until set; each change command updates one side and
     * looks up the pair for both ids.
     */
    private int m_LastOutputId = 0;

    /**
     * Starts at -1, which matches none of the setting values, so the first SetEchoModePrivate call
     * always recomputes.
     */
    private int m_EcmPreference = -1; // Last applied echo cancellation preference
    /**
     * Taken from the device preset on Register, then replaced in InitAudio by the stored
     * preference or by a successful echo test offset.
     */
    private int m_EchoOffset = 0;
    /**
     * Audio mode saved when the session starts and restored when it stops.
     */
    private int m_PreviousMode = 0;
    /**
     * Mode saved by PrepareRinging; StopRinging restores it only when it is neither NORMAL nor
     * SILENT, then resets it to NORMAL.
     */
    private int mStoredRingerMode = AudioManager.RINGER_MODE_NORMAL;
    private EcmState m_EcmState = EcmState.ECM_OFF;
    private boolean m_MutePlayer = false;         // Player is muted
    private boolean m_MuteRecorder = false;       // Recorder is muted

    /* Last used audiopair */
    private AudioDevicePair m_LastUsedPair;
    private AudioDevicePair m_EchoTestPair;       // Audio pair selected for echo testing
    /**
     * Exists only between StartSessionPrivate and StopSessionPrivate; PrepareDevices dereferences
     * it, so it must be created first.
     */
    private AudioFocus mFocusControl = null;      // Audio focus control for calls
    private AudioBroadcastReceiver mAudioBcastReceiver = null;
    private SCOStateReceiver mSCOStateReceiver;

    /**
     * Records each ringer-mode broadcast; any mode other than VIBRATE stops the vibrator, so
     * turning vibration off mid-ring also ends the ring vibration.
     */
    private class AudioBroadcastListener implements AudioBroadcastReceiver.IAudioBroadcastListener {
        @Override
        public final void setRingerMode(int ringerMode) {
            mRingerModeHolder.set( ringerMode );
            if( ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                VCEngine.getManagers().getHardware().getVibrationManager().stopVibrate();
            }
        }
        @Override
        public final void setWiredHeadset(HeadsetType headset_type) {}
    }

    /**
     * Bridges AudioDevicesManager callbacks: list changes update the native device list and are
     * posted as a sticky event, while pair changes and selections are queued natively with the
     * cause ordinal.
     */
    private static class DevicesListEventListener implements AudioDevicesManager.IDevicesListEventListener {
        @Override
        public void notifyDevlistObservers(List<AudioDevicePair> devPairs, List<AudioDevicePair> newDevsPairs, List<AudioDevicePair> removedDevsPairs) {
            PrilavelAudioManager.UpdateDeviceManagerForAudioDevices(devPairs);
            // Sticky, so subscribers that register later still receive the latest list with its
            // added and removed pairs.
            EventBus.getDefault().postSticky(new EventAudioDeviceListChanged(devPairs, newDevsPairs, removedDevsPairs));
        }

        public void activePairChanged(AudioDevicePair currPair, AudioDevicePair prevPair, DeviceConfig.DeviceChangingCause cause)
        {
            PrilavelAudioManager.QueueDevicePairChanged(currPair, prevPair, cause.ordinal());
        }

        @Override
        public void requestSelectPair(AudioDevicePair requestedPair, DeviceConfig.DeviceChangingCause cause) {
            PrilavelAudioManager.QueueSelectAudioPair(requestedPair, cause.ordinal());
        }

        @Override
        public void audioPairSelected(AudioDevicePair audioPair, DeviceConfig.DeviceChangingCause cause) {
            PrilavelAudioManager.QueueAudioPairSelected(audioPair, cause.ordinal());
        }
    }

    /**
     * Hands every focus change to the native queue; the Java-side handling is in
     * FocusChangedPrivate.
     */
    private static class OnCallAudioFocusChangeListener implements AudioFocus.IFocusChangeListener {
        @Override
        public final void onAudioFocusChange( int focusChange ) {
            QueueFocusChanged(focusChange);
        }
    }

    /**
     * Reacts to Bluetooth SCO states. With a pending pair, CONNECTING waits and every other state
     * (CONNECTED, DISCONNECTED or unknown) applies that pair. Without one, only a disconnect asks
     * for a reconnect attempt.
     */
    private static class SCOStateListener implements SCOStateReceiver.Callback {
        @Override
        public final void ScoStateChanged(int state, AudioDevicePair pairToSet, DeviceConfig.DeviceChangingCause cause) {
                String sco_state = SCOStateReceiver.SCOStateToString(state);
            AppLogger.i(TAG, "SCO state '" + sco_state + "', next pair: " + pairToSet);
            if (pairToSet != null) {
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        break; // Wait until connection is finished
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    // CONNECTED shares the default branch, so a disconnect that finishes a StopSco
                    // also applies the pair that was waiting for it.
                    default:
                        QueueApplyAudioPair(pairToSet, cause.ordinal());
                }
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                QueueTrySCOReconnect();
            }
        }
    }

    /* Sound file resources
     */
    enum WAVFiles {
        /**
         * Each constant is loaded by ReserveSignals and identified by its resource id in native
         * sound calls.
         */
        RING(R.raw.ring),
        CONNECTING(R.raw.connecting),
        WAIT(R.raw.wait),
        BUSY(R.raw.busy),
        CAMERA_ON(R.raw.camera_on),
        INCOMING_MSG(R.raw.incom_msg),
        VIDEO_CALL_START(R.raw.video_call_start),
        PUSH_MISSED_CALL(R.raw.ic_push_missed_call),
        GOBLIN(R.raw.ready_goblin);
        private final int resId;
        WAVFiles(int resId) {
            this.resId = resId;
        }
        int GetResId() {
            return resId;
        }
    }

    /**
     * Detects TV mode once and passes it to the devices manager, which owns device discovery and
     * pair selection.
     */
    PrilavelAudioManager() {
        boolean is_tv = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());

        mAudioManager = (AudioManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.AUDIO_SERVICE);
        mADevManager = new AudioDevicesManager(mAudioManager, new DevicesListEventListener(), is_tv);
    }

    /**
     * Debug message with filtration
     */
    private void DebugMessage(String message) {
        if(mDebugAudio)
            AppLogger.i(TAG, message);
    }

    /* Filling SO structured by signal's WAV contents
     */
    private void ReserveSignals() {
        // Each raw resource is read into a buffer sized by available() and passed to the native
        // store under its resource id; a missing or unreadable file is logged and the loop moves
        // on to the rest.
        for(var res : WAVFiles.values()) {
            try ( var in = VCEngine.appInfo().getAppCtx().getResources().openRawResource(res.GetResId()) ) {
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                StoreWAVFile(res.GetResId(), buffer);
            } catch( Resources.NotFoundException nf ) {
                AppLogger.e(TAG, res + " not found!");
            } catch( IOException ioe ) {
                AppLogger.e(TAG, "Error while reading " + res);
            }
        }
    }

    /**
     * Make all required initialization for audio parts
     *
     * @param aDevList list passed to the audio device callback registration
     */
    private void Register( AudioDevicesList aDevList ) {
        // EventBus registration comes first, so sticky events such as phone state and video state
        // are delivered at once and queue their native updates.
        EventBus.getDefault().register(this);
        mSCOStateReceiver = new SCOStateReceiver(new SCOStateListener());
        mSCOStateReceiver.Register();
        m_EchoOffset = VCEngine.getDevPreset().ECHO_OFFSET;
        ReserveSignals();
        // The ringer broadcast receiver is created only when absent, so repeated Register calls do
        // not stack receivers.
        if( mAudioBcastReceiver == null ) {
            mAudioBcastReceiver = new AudioBroadcastReceiver();
            mAudioBcastReceiver.register(new AudioBroadcastListener());
        }
        mADevManager.registerAudioDeviceCallback( aDevList );
    }

    /**
     * Deallocates all object instances.
     */
    private void Unregister() {
        // Releases the SCO receiver, the stored sounds, the device callback and EventBus; the
        // broadcast receiver is nulled so a later Register builds a new one.
        mSCOStateReceiver.Unregister();
        StoreWAVFile(-1, null);
        mADevManager.unregisterAudioDeviceCallback();
        EventBus.getDefault().unregister(this);
        if(mAudioBcastReceiver != null) {
            mAudioBcastReceiver.unregister();
            mAudioBcastReceiver = null;
        }
    }

    /**
     * Handles phone state change events.
     *
     * @param e {@link EventPhoneStateChanged} event
     */
    @Subscribe(sticky = true)
    public void onEventPhoneStateChanged( EventPhoneStateChanged e ) {
        // Sticky, so the current phone state arrives as soon as the manager registers;
        // SetAudioCallPrivate-style handling happens in PhoneStateChangedPrivate.
        QueuePhoneStateChanged(e.InCall);
    }

    @Subscribe
    public void onEventAudioCallStateChanged(EventAudioCallStateChanged e) {
        // Queues the audio-call flag, whether proximity caused the change, and the cause ordinal;
        // SetAudioCallPrivate applies them.
        QueueSetAudioCall(e.AudioCall, e.ProximityChanged, e.Cause.ordinal());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManageState(EventVideoManagerState e) {
        // Sticky and delivered on the main thread; CheckVideoStatePrivate handles the queued flag.
        QueueCheckVideoState(e.VideoEnabled);
    }

    @Subscribe
    public void onEventMainThread(EventCmdChangeAudioDevice e) {
        // The id must be numeric; a bad id is logged and leaves both stored ids untouched.
        // Example: input id "5" with stored output 3 looks up pair (5, 3); when no such pair
        // exists nothing is selected, but the input id stays 5.
        try {
            int devId = Integer.parseInt(e.id);
            if (e.input)
                m_LastInputId = devId;
            else
                m_LastOutputId = devId;

            AudioDevicePair dp = mADevManager.findDevicePair(m_LastInputId, m_LastOutputId);
            if (dp != null)
                SetAudioPair(dp, e.cause);
        } catch (NumberFormatException nfe) {
            AppLogger.e(TAG, "Wrong devId - " + e.id);
        }
    }

    @Subscribe
    public void onEventCmdSetAudioDeviceState(EventCmdSetAudioDeviceState request)
    {
        // Input requests mute or unmute the recorder, all others the player.
        if (request.input)
            MuteRecorder(request.mute, request.cause);
        else
            MutePlayer(request.mute, request.cause);
    }

    @Subscribe
    public void onEventMainThread(EventUVCFoundUSBMic e) {
        mADevManager.CheckUSBDeviceApplicability(e.Device);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateRinging e){
        // Always stops the connecting sound. For peer-to-peer calls outside SDK builds it queues
        // the looped wait sound, marked incoming when the recipient is not the local user, and
        // removes the sticky event so it is not replayed; otherwise the event stays sticky.
        AppLogger.d(TAG, "EventUpdateRinging");
        StopSound(R.raw.connecting);
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall() && !VCEngine.getConfig().isSDK) {
            QueueUpdateRinging(R.raw.wait, !e.To.equals(MyProfile.getMyRealId()), true);
            EventBus.getDefault().removeStickyEvent(e);
        }
    }

    /**
     * Returns the audio devices manager
     */
    private AudioDevicesManager GetAudioDevicesManager() { return mADevManager; }

    /**
     *
     * @return true if current audio manager has known input devices
     */
    public boolean HasInputDevices() { return mADevManager.hasInputDevices(); }

    /**
     *
     * @return true if current audio manager has known output devices
     */
    public boolean HasOutputDevices() { return mADevManager.hasOutputDevices(); }

    /**
     * Check if currently selected output device is embedded.
     * @return true if current output device for active audiopair is embedded
     */
    public boolean IsCurrentPlayerEmbedded() {
        // False when there is no active pair or the pair has no output device.
        AudioDevicePair ap = mADevManager.getActivePair();
        AudioDeviceDescriptor pd = ap != null ? ap.GetOutputDevice() : null;
        return pd != null && pd.isEmbedded();
    }

    /**
     * Getting available audiopairs
     *
     * @return list of pairs
     */
    @Deprecated(forRemoval = true)
    public List<AudioDevicePair> GetAudioDevicePairs() {
        return mADevManager.getDevicePairs();
    }

    @Deprecated(forRemoval = true)
    public AudioDevicePair GetCurrentAudioPair() {
        return mADevManager.getSelectedPair();
    }

    /**
     * Returns the last broadcast ringer mode, NORMAL before any broadcast arrives.
     */
    public int GetRingerMode() {
        return mRingerModeHolder.get();
    }

    public boolean DefineIfSilentModeSetting() {
        return GetRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Only queues the change; the stored flag is updated in RecordPermissionGrantedPrivate.
     */
    public void RecordPermissionGranted(boolean b) { QueuePermissionGranted(b); }

    /**
     * Gates SetRingerMode; SetRingerMode clears it again if the platform refuses the change.
     */
    public void SetNotificationPoliciyAccess(boolean b) { mNotificationPolicyAccess = b; }

    /* Source function for device set */
    public void SetAudioPair( AudioDevicePair audioDevicePair, DeviceConfig.DeviceChangingCause cause ) {
        // Selection goes through the native queue; SelectAudioPairPrivate then lets the devices
        // manager decide.
        QueueSelectAudioPair(audioDevicePair, cause.ordinal());
    }

    public void MuteRecorder(boolean mute, DeviceConfig.DeviceChangingCause cause) { QueueMuteAudio(false, mute, cause.ordinal()); }
    public void MutePlayer(boolean mute, DeviceConfig.DeviceChangingCause cause) { QueueMuteAudio(true, mute, cause.ordinal()); }
    /**
     * Toggle variants always report USER as the cause.
     */
    public void MuteRecorderSwitch() { QueueMuteAudioSwitch(false, DeviceConfig.DeviceChangingCause.USER.ordinal()); }
    public void MutePlayerSwitch() { QueueMuteAudioSwitch(true, DeviceConfig.DeviceChangingCause.USER.ordinal()); }
    public void BroadcastMuteState() { QueueBroadcastMuteState(); }

    public void SetFaceProximity(boolean near) {
        QueueSetFaceProximity(near);
    }

    public void SetEchoCancellerMode(int echo_canceller_mode) {
        QueueSetEchoCancellerMode(echo_canceller_mode);
    }

    /* Invoke request audio state function which invoke input audio state event then */
    public void RequestAudioState()       { QueueRequestAudioState(); }
    public void StartAudioSession() { QueueStartStopSession(true); }
    /**
     * Ringing is stopped right away in Java, before the stop request is queued.
     */
    public void StopAudioSession() { StopRinging(); QueueStartStopSession(false); }
    public void RestartAudioSession() { QueueRestartAudioSession(); }

    /**
     * Just invoke stop and start session to reconfigure AudioEngine
     */
    private void RestartAudioSessionPrivate() {
        // Does nothing without a running session; the stop and start are queued through the public
        // methods, so they run in queue order.
        if(mSessionStarted) {
            StopAudioSession();
            StartAudioSession();
        }
    }

    /**
     * Records the Oboe error on the pair and rechecks connected devices; the pair is restarted
     * only if the manager still knows it and the error is a disconnect.
     */
    private void OnOboeDeviceError(boolean IsOutput, int error_type, AudioDevicePair dp) {
        if(dp == null) {
            AppLogger.e(TAG, "Oboe error without AudioPair specified!");
            return;
        }
        Oboe.Result oas_error_code = Oboe.Result.FromInt(error_type);
        dp.OnError(IsOutput, oas_error_code);
        mADevManager.checkConnectedDevices(false);
        if (mADevManager.hasAudioDevicePair(dp)) {
            /* Restart current pair without notification.
             */
            if( oas_error_code == Oboe.Result.ErrorDisconnected)
                RestartCurrentPair();
        }
    }

    /**
     * Without a session there is no focus control, so the request is dropped.
     */
    private void OnAudioFocusRequest(AudioDevicePair dp) {
        if(dp == null) {
            AppLogger.e(TAG, "Oboe error without AudioPair specified!");
            return;
        }
        if(mFocusControl != null)
            mFocusControl.requestAudioFocus( dp.GetInputStream() );
    }

    private IVibrationManager GetVibrationManager() { return VCEngine.getManagers().getHardware().getVibrationManager(); }

    @Subscribe(sticky = true)
    public void OnEventLoginNotify(EventLoginNotify e) {
        if( e.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK ) {
        }
    }

    /* Plays the goblin sound
     */
    public void StartGoblin() {
        // Plays once, not looped and not as an incoming signal.
        PlaySound(R.raw.ready_goblin, false, false);
    }

    /**
     * Saves the ringer mode so StopRinging can restore it. Modes other than NORMAL and SILENT are
     * switched to NORMAL so the ring is audible, which needs notification policy access. Example:
     * VIBRATE is saved, switched to NORMAL, and ring vibration starts; SILENT is left unchanged.
     */
    private void PrepareRinging() {
        mStoredRingerMode = mAudioManager.getRingerMode();

        boolean ringerModeVibrate = mStoredRingerMode == AudioManager.RINGER_MODE_VIBRATE;

        // Normal or silent mode ?
        if(mStoredRingerMode != AudioManager.RINGER_MODE_NORMAL && mStoredRingerMode != AudioManager.RINGER_MODE_SILENT)
            SetRingerMode( AudioManager.RINGER_MODE_NORMAL );

        if(ringerModeVibrate)
            GetVibrationManager().vibrate( IVibrationManager.VibrationType.RING );
    }

    /**
     * Begins play of ring (alternatively connecting) sound
     */
    public void StartRinging(boolean incoming, boolean audioCall) {
        // StartRingingPrivate does the work once the request comes off the native queue.
        QueueStartRinging(incoming, audioCall);
    }

    /**
     * Applies the default pair and resets mute without posting an event: the player is unmuted,
     * and the microphone follows the turn-mic-off preference only in conferences and is unmuted in
     * peer-to-peer calls.
     */
    public void setDefaultAudio() {
        mADevManager.setDefaultPair();

        boolean defaultMutePrefEnabled = new PreferencesManager(VCEngine.appInfo().getAppCtx()).isTurnMicOff();
        boolean isConference = !VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall();
        if (isConference) {
            UpdateMuteState(defaultMutePrefEnabled, false, DeviceConfig.DeviceChangingCause.START, false);
        } else {
            UpdateMuteState(false, false, DeviceConfig.DeviceChangingCause.START, false);
        }
    }

    /**
     * Ignored while a session runs or ringing is active. The flags are set before the other-app
     * check, so when another call is ringing the method returns with mRinging true, and later ring
     * requests are ignored until StopRinging clears it.
     */
    private void StartRingingPrivate(boolean incoming, boolean audioCall) {
         if(!mSessionStarted && !mRinging) {
            mAudioCall = audioCall;
            mRinging = true;
            mIncoming = incoming;
            AudioDevicePair pair = mADevManager.getSelectedPair();
            // Drops any pending SCO pair before the ring pair is chosen.
            mSCOStateReceiver.Clear();
            changeNotificationSoundEnabled(false);
            if (incoming) {
                if(mOtherAppCalling)
                    return;         // Do not ring at all
                PrepareRinging();
                // Incoming rings play through the notification pair; outgoing calls go through
                // AudioPairSelectedPrivate, which applies the pair because mRinging is now true.
                ApplySoundPair(mADevManager.getNotificationPair());
            }
            else if (pair != null)
                AudioPairSelectedPrivate(pair, DeviceConfig.DeviceChangingCause.START.ordinal());
            // Looped ring for incoming calls or connecting sound for outgoing ones, both under the
            // resource ids stored by ReserveSignals.
            PlaySound(incoming ? R.raw.ring : R.raw.connecting, incoming, true);
            // Request audio state to raise proper event
            RequestAudioState();

            // Incoming rings start ring vibration here whatever the ringer mode; the broadcast
            // listener stops it if the mode later changes away from VIBRATE.
            if (incoming)
                GetVibrationManager().vibrate(IVibrationManager.VibrationType.RING);
        }
    }

    public void PlayVideoStartedSound() {
        PlaySound(R.raw.video_call_start, false, false);
    }

    /**
     * Stops all three looping signals and vibration whether or not ringing was active, so it can
     * be called more than once.
     */
    public void StopRinging() {
        StopSound(R.raw.wait);
        StopSound(R.raw.ring);
        StopSound(R.raw.connecting);

        GetVibrationManager().stopVibrate();

        // Give back the ringer mode that PrepareRinging switched away from.
        if (mStoredRingerMode != AudioManager.RINGER_MODE_NORMAL && mStoredRingerMode != AudioManager.RINGER_MODE_SILENT) {
            SetRingerMode(mStoredRingerMode);
            // Reset after restoring so a second StopRinging does not set the mode again.
            mStoredRingerMode = AudioManager.RINGER_MODE_NORMAL;
        }

        mRinging = false;
        // StartSessionPrivate calls this and then disables notification sounds again for the
        // session.
        changeNotificationSoundEnabled(true);
    }

    /**
     * Prompts the {@link AudioDevicesManager} to check the disconnected devices
     */
    private void RefreshAudioDevicesPrivate() {
        // Runs when the app returns to the foreground, through the queued refresh request.
        mADevManager.checkDisconnectedDevices();
    }

    /** Invoke native part of builtin Audio API for opening I/O playback streams
     */
    private boolean PrepareDevices(AudioDevicePair audioDevicePair) {
        // A null pair means there is nothing to open and returns false. Otherwise focus is
        // requested for the variant's input stream and both directions start with the current
        // permission flag.
        if(audioDevicePair == null)
            return false; // No Oboe at all
        mFocusControl.requestAudioFocus(audioDevicePair.GetVariant().inputStream);
		StartStopAudioDevice(true, true, mPermissionGranted);
        return true;
    }

    /**
     * Initialize audio on selected pair
     */
    private void InitAudio( AudioDevicePair pair )
    {
        // Reads the echo-cancellation setting and the echo offset preference, with the preset as
        // default. A successful echo test on the pair overrides the offset, but only when ECM was
        // already on from the previous computation, because the mode is recomputed after this
        // check.
        AudioConfig.getInstance();
        IPreferenceHolder prefHolder = VCEngine.getManagers().getData().getPreferenceHolder();
        //selecting of echo cancellation mode
        int echo_cancellation_mode = prefHolder.getEchoCancellationMode();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( VCEngine.appInfo().getAppCtx() );
        m_EchoOffset = sp.getInt(VCEngine.appInfo().getAppCtx().getString(R.string.pr_audio_echo_tune_setting), VCEngine.getDevPreset().ECHO_OFFSET);
        if (m_EcmState == EcmState.ECM_ON && pair.GetEchoTestResult() == AudioDevicePair.EchoTestResult.GDR_OK) {
            m_EchoOffset = pair.GetEchoTestOffset();
            AppLogger.i(TAG, "Set echo cancellation offset " + m_EchoOffset);
        }
        SetEchoModePrivate( pair, echo_cancellation_mode );
        // The offset is pushed to the JNI side on every pair change, even when it has not changed.
        VCEngine.getManagers().getAppLogic().getJniManager().AudioEchoTune( m_EchoOffset );
    }

    /**
     * Uses the selected pair, not the active one; with no selection only the preference is stored
     * and the previous state is re-sent.
     */
    private void SetEchoCancellerModePrivate(int echo_canceller_mode){
        AudioDevicePair dp = mADevManager.getSelectedPair();
        SetEchoModePrivate( dp, echo_canceller_mode );
    }

    /**
     * Recomputes when the setting changed or is AUTO, since AUTO depends on the current pair.
     * FORCE_AEC turns any setting into ALWAYS_ON. Example: ALWAYS_OFF with FORCE_AEC is stored as
     * ALWAYS_ON and logged. The resulting state is always sent to the JNI side.
     */
    private void SetEchoModePrivate(AudioDevicePair dp, int echo_canceller_mode) {
        if( m_EcmPreference != echo_canceller_mode || echo_canceller_mode == ECHO_CANCELLATION_SETTING_AUTO ) {
            m_EcmPreference = echo_canceller_mode;
            if( VCEngine.getDevPreset().FORCE_AEC ) {
                m_EcmPreference = ECHO_CANCELLATION_SETTING_ALWAYS_ON;
                if( echo_canceller_mode == ECHO_CANCELLATION_SETTING_ALWAYS_OFF )
                    DebugMessage( "Force AEC disabled" );
            }
            if( dp != null )
                UpdateEchoCancellationMode(dp);
        }
        VCEngine.getManagers().getAppLogic().getJniManager().SetEchoCancel(m_EcmState == EcmState.ECM_ON);
    }

    /**
     * Ignores an unchanged offset; outside a session only the field changes, and InitAudio rereads
     * the offset on the next pair change.
     */
    private void SetEchoOffsetPrivate(int echoOffset) {
        if( m_EchoOffset != echoOffset ) {
            m_EchoOffset = echoOffset;
            if( mSessionStarted )
                VCEngine.getManagers().getAppLogic().getJniManager().AudioEchoTune( m_EchoOffset );
        }
    }

    /**
     * ALWAYS_OFF turns ECM off, and ALWAYS_ON turns it on. Otherwise matching device needs decide
     * directly. When they differ, the output device's getTypeIn code is compared with the input
     * device's getTypeOut code: ECM stays off when the latter is 1, and is on when the two differ.
     * Example: codes 2 and 3 give ON; codes 2 and 2 give OFF.
     */
    private void UpdateEchoCancellationMode(AudioDevicePair dp)
    {
        if(m_EcmPreference == ECHO_CANCELLATION_SETTING_ALWAYS_OFF) {
            m_EcmState = EcmState.ECM_OFF;
        } else {
            boolean ecm_requested = false;
            boolean input_ecm_required = dp.InputAECRequired();
            boolean output_ecm_required = dp.OutputAECRequired();

            // Defines if AEC required by settings
            if(m_EcmPreference == ECHO_CANCELLATION_SETTING_ALWAYS_ON) {
                ecm_requested = true;
            }
            // Defines if AEC required by audio pair specification
            else {
                // Defines if AEC required by devices type
                if (input_ecm_required != output_ecm_required) {
                    int in_typeOut = dp.GetOutputDevice().getTypeIn().toInt();
                    int out_typeIn = dp.GetInputDevice().getTypeOut().toInt();

                    if (out_typeIn == 1)
                        ecm_requested = false;
                    else
                        ecm_requested = in_typeOut != out_typeIn;
                } else
                    ecm_requested = input_ecm_required;
            }
            m_EcmState = ecm_requested ? EcmState.ECM_ON : EcmState.ECM_OFF;
            DebugMessage("ecm_requested=" + ecm_requested + " in_dev:" + (input_ecm_required ? "ecm_required" : "ecm_notreq") + " out_dev:" + (output_ecm_required ? "ecm_required" : "ecm_notreq"));
        }
    }

    /**
     * Source method to be involved by EventBus
     */
    private void RequestAudioStatePrivate() {
        // The shallow clone gives the sticky event its own list, so later additions or removals in
        // the manager do not change what subscribers read. The recorder is reported muted while
        // record permission is missing.
        @SuppressWarnings("unchecked")
        final ArrayList<AudioDevicePair> cloned = (ArrayList<AudioDevicePair>)mADevManager.getDevicePairs().clone();
        EventBus.getDefault().postSticky(
                new EventAudioState(
                        mRinging, mIncoming, mSessionStarted, m_MutePlayer, (m_MuteRecorder || !mPermissionGranted),
                        mADevManager.getSelectedPair(), mADevManager.getActivePair(), cloned));
    }

    /**
     * Ringing stops first and the session flag is set before selection, so
     * AudioPairSelectedPrivate sees work and applies the pair. Stored mute states are re-sent, and
     * the focus control is created before PrepareDevices, which needs it.
     */
    private void StartSessionPrivate() {
        if(mSessionStarted)
            return;
        AppLogger.i(TAG, "Start audio session.");
        StopRinging();
        mSessionStarted = true;
        AudioDevicePair pair = mADevManager.getSelectedPair();
        AudioPairSelectedPrivate(pair, DeviceConfig.DeviceChangingCause.START.ordinal());
        UpdateMuteState(m_MuteRecorder, m_MutePlayer, DeviceConfig.DeviceChangingCause.START, false);
        m_PreviousMode = mAudioManager.getMode();
        mFocusControl = AudioFocus.create(mAudioManager, new OnCallAudioFocusChangeListener() );
        PrepareDevices(pair);
        changeNotificationSoundEnabled(false);
        RequestAudioStatePrivate();
    }

    /**
     * The flag is cleared before ClearActiveAudioPair, which releases the pair only when nothing
     * else is playing. Focus is released and dropped, the saved audio mode is restored, and the
     * JNI side is told the session is done.
     */
    private void StopSessionPrivate() {
        if(!mSessionStarted)
            return;
        AppLogger.i(TAG, "Stop audio session.");
        mSessionStarted = false;
        StartStopAudioDevice(false, true, true);
		ClearActiveAudioPair();
        mFocusControl.releaseAudioFocus();
        mFocusControl = null;
        mAudioManager.setMode(m_PreviousMode);
        VCEngine.getManagers().getAppLogic().getJniManager().AudioSessionDone();
        changeNotificationSoundEnabled(true);
    }

    /**
     * Always posts the enable flag. Disabling also requests exclusive transient focus on the
     * notification stream, with the focus control as listener.
     */
    private void changeNotificationSoundEnabled(boolean enabled) {
        EventBus.getDefault().post(new EventEnableNotificationSounds(enabled));
        if (!enabled) {
            mAudioManager.requestAudioFocus(mFocusControl, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }

    /**
    * Sets AudioBackend settings to speaker or microphone.
     *
     * @param muteRec True to mute, false to unmute.
     * @param mutePlayer true - mute or false to unmute.
    */
    private void UpdateMuteState(boolean muteRec,  boolean mutePlayer, DeviceConfig.DeviceChangingCause cause, boolean send_event) {
        // Set player if need
        m_MutePlayer = mutePlayer;
        // Both states are sent to the native side on every call, even when unchanged, as enabled
        // flags, so muted true becomes enabled false.
        SendStatesToJniHelper.sendAudioOutputEnabledState(!m_MutePlayer, cause);

        // Set mic state if need
        m_MuteRecorder = muteRec;
        SendStatesToJniHelper.sendAudioInputEnabledState(!m_MuteRecorder, cause);

        // An audio device state event is posted only when asked; session start and default setup
        // skip it.
        if( send_event ) {
            SendEventAudioDeviceState();
        }
    }

    /**
     * Sends update mute state request (if differs) from current state
     * @param isPlayer True if need to mute/unmute player, false if mic
     * @param mute Value of mute state
     * @param cause Cause of state change
     */
    private void MuteAudioPrivate( boolean isPlayer, boolean mute, int cause)
    {
        // Copies both current states and overrides one. Example: recorder mute true while the
        // player is already muted sends recorder muted and player muted, and posts the event.
        boolean mutePlayer  = m_MutePlayer;
        boolean muteRec  = m_MuteRecorder;
        if( isPlayer )
            mutePlayer = mute;
        else
            muteRec = mute;
        UpdateMuteState( muteRec, mutePlayer, DeviceConfig.DeviceChangingCause.FromInt(cause), true );
    }

    /**
     * Sends update mute state request (if differs) from current state
     * @param isPlayer True if need to mute player, false if mic
     */
    private void MuteSwitchPrivate(boolean isPlayer)
    {
        // Flips only the chosen side and keeps the other, reporting USER as the cause.
        boolean mutePlayer = m_MutePlayer;
        boolean muteRecord = m_MuteRecorder;
        if (isPlayer)
            mutePlayer = !m_MutePlayer;
        else
            muteRecord = !m_MuteRecorder;
        UpdateMuteState(muteRecord, mutePlayer, DeviceConfig.DeviceChangingCause.USER, true);
    }

    private void BroadcastMuteStatePrivate()
    {
        SendEventAudioDeviceState();
    }

    /**
     * Reports the selected pair through the deprecated getter, and shows the recorder muted when
     * record permission is missing.
     */
    private void SendEventAudioDeviceState() {
        AsyncEvent.PostSticky(
                new EventAudioDeviceState(m_MutePlayer, (m_MuteRecorder || !mPermissionGranted), GetCurrentAudioPair()), false);
    }

    private void DevicePairChangedPrivate(AudioDevicePair currPair, AudioDevicePair prevPair, int causeInt ) {
        DebugMessage("Audiopair changed " + currPair);
        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeInt);
    	// The condition equals "not ringing for an incoming call": an incoming ring keeps its
    	// notification pair for sounds, while every other case moves sounds to the new pair.
    	if(mRinging && ! mIncoming || !mRinging)
    	    ApplySoundPair(currPair); // Unless an incoming call is ringing, apply the pair to sounds
        // Init Audio if need
        InitAudio(currPair);
        // Echo settings are recomputed for the new pair before it is applied to the conference,
        // forced only while a session runs. currPair is dereferenced, so it must not be null.
        ApplyConferenceAudioPair(currPair, mSessionStarted);
        // Notify the native side about the current input and output devices
        SendStatesToJniHelper.sendCurrentAudioInputChanged(currPair.GetInputDevice(), cause);
        SendStatesToJniHelper.sendCurrentAudioOutputChanged(currPair.GetOutputDevice(), cause);
        // The previous pair is announced first with false, then the current one with true.
        AsyncEvent.Post( new EventAudioPairChanged(prevPair, false) );
        AsyncEvent.Post( new EventAudioPairChanged(currPair, true) );
    }

    /**
     * Null selections are ignored. Any selection unmutes a muted player and reports USER as the
     * cause, whatever cause was passed in.
     */
    private void SelectAudioPairPrivate( AudioDevicePair audioDevicePair, int causeInt) {
        if( audioDevicePair == null )
            return;
        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeInt);
        mADevManager.pairSelected( audioDevicePair, cause );
        // If the player is muted, unmute it
        if (m_MutePlayer)
            UpdateMuteState(m_MuteRecorder, false, DeviceConfig.DeviceChangingCause.USER, true);
    }

    /**
     * The sticky selection event is posted even when idle; the pair is applied only while there is
     * audio work, and not during an incoming ring, whose notification pair was already applied.
     */
    private void AudioPairSelectedPrivate(AudioDevicePair audioDevicePair, int causeInt) {
        if( audioDevicePair == null )
            return;
        EventBus.getDefault().postSticky(new EventAudioPairSelected(audioDevicePair));
        if( HasSomeAudioWork() ) {
            DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeInt);
            // If incoming - this pair already applied
            boolean skipBTinit = mRinging && mIncoming;
            if(!skipBTinit)
                ApplyAudioPairPrivate( audioDevicePair, causeInt );
        }
    }

    /**
     * Only runs while audio is in use. It prefers the active pair and falls back to the selected
     * one; if neither uses SCO, nothing happens.
     */
    private void TrySCOReconnectPrivate() {
        boolean need = HasSomeAudioWork();
        AppLogger.i(TAG, "Try to reconnect SCO audio pair. Do we need this - " + need);
        if(!need)
            return;
        AudioDevicePair pair = mADevManager.getActivePair();
        if(pair == null || !pair.IsSCO()) {
            AppLogger.i(TAG, "Current active pair is not SCO");
            pair = mADevManager.getSelectedPair();
            if(pair == null || !pair.IsSCO()) {
                AppLogger.i(TAG, "Current selected pair is not SCO too, exiting.");
                return;
            }
        }
        ApplyAudioPairPrivate(pair, DeviceConfig.DeviceChangingCause.AUTO.ordinal());
        return;
    }

    /**
     * Skips a pair that is already active with SCO connected. Leaving an SCO pair detaches the
     * conference pair and stops SCO; a false result means the switch waits, and the SCO listener
     * applies the pair on disconnect. A new SCO pair waits for CONNECTED when StartSco returns
     * true. Non-SCO pairs clear any pending SCO pair before becoming active.
     */
    private void ApplyAudioPairPrivate( AudioDevicePair audioDevicePair, int causeInt) {
        if(audioDevicePair == null || !HasSomeAudioWork())
            return;

        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeInt);
        AudioDevicePair currentActive = mADevManager.getActivePair();

        // If pair already applied and SCO connected - skip reset
        if (audioDevicePair.equals(currentActive) && audioDevicePair.IsSCOAndConnected())
            return;

        // If we set new pair - shut down SCO first and wait for state changed event
        if (currentActive != null && currentActive.IsSCO()) {
            ApplyConferenceAudioPair(null, mSessionStarted);
            if (!mSCOStateReceiver.StopSco(mAudioManager, audioDevicePair, cause)) {
                DebugMessage("Waiting disconnection for audio pair " + currentActive);
                return;
            }
        }

        if( audioDevicePair.IsSCO() ) {
            if( mSCOStateReceiver.StartSco(mAudioManager, audioDevicePair, cause) ) {
                DebugMessage("Waiting connection for audio pair " + audioDevicePair);
                return;
            }
        } else {
            mSCOStateReceiver.Clear();
        }
        mADevManager.setActivePair(audioDevicePair, cause);
    }

    /**
     * Changes the mode only with notification policy access; a SecurityException clears that
     * access so later calls skip the attempt.
     */
    private void SetRingerMode(int mode) {
        if(mNotificationPolicyAccess) {
            try {
                mAudioManager.setRingerMode(mode);
            } catch (SecurityException e) {
                AppLogger.e(TAG, "Chaging DND mode is not allowed!");
                mNotificationPolicyAccess = false;
            }
        }
    }

    /**
     * Acts only on a change and posts it as sticky. A grant during a session starts the recording
     * side and refreshes the native device list; a revocation only updates the flag and event.
     */
    private void RecordPermissionGrantedPrivate(boolean permission_granted)
    {
        if( mPermissionGranted != permission_granted )
        {
            mPermissionGranted = permission_granted;
            EventBus.getDefault().postSticky( new EventAudioRecordGranted(permission_granted) );
            mADevManager.getActivePair();
            if( mSessionStarted ) {
                if (mPermissionGranted) {
                    StartStopAudioDevice(true, false, true);
                    UpdateDeviceManagerForAudioDevices(GetAudioDevicePairs());
                }
            }
        }
    }

    /**
     * When an audio call gains video on the quiet built-in speaker, the loud speaker pair is
     * requested. An active pair must exist here.
     */
    private void CheckVideoStatePrivate(boolean videoEnabled) {
        if( mAudioCall && videoEnabled ) {
            AudioDevicePair current = mADevManager.getActivePair();
            if( current.GetVariant() == BUILTIN_MIC_AND_QUIET_SPEAKER ) {
                mADevManager.requestPairByVariant( BUILTIN_MIC_AND_LOUD_SPEAKER, DeviceConfig.DeviceChangingCause.AUTO);
            }
        }
    }

    /**
     * Runs on a change of the audio-call flag or on START. Example: an audio call not caused by
     * proximity, on the loud built-in speaker, asks for the quiet speaker with the same cause. The
     * new flag is then queued back to the native side.
     */
    private void SetAudioCallPrivate( boolean audio_call, boolean proximity, int intcause ) {
        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(intcause);
        if( audio_call != mAudioCall || cause == DeviceConfig.DeviceChangingCause.START ) {
            mAudioCall = audio_call;
            AudioDevicePair current = mADevManager.getActivePair();
            if( !proximity && mAudioCall && current.GetVariant() == BUILTIN_MIC_AND_LOUD_SPEAKER ) {
                mADevManager.requestPairByVariant( BUILTIN_MIC_AND_QUIET_SPEAKER, cause );
            }
            QueueAudioCallChanged(mAudioCall);
        }
    }

    /**
     * Acts only on a change and passes it to the devices manager. During a session, a near face
     * moves the loud built-in speaker to the quiet one; moving away does not switch back here.
     */
    private void SetFaceProximityPrivate(boolean near) {
        DebugMessage("SetFaceProximityPrivate: curr=" + mFaceProximity + " new=" + near);
        if( near != mFaceProximity )
        {
            mFaceProximity = near;
            mADevManager.setProximity( mFaceProximity );
            if( mSessionStarted && mFaceProximity ) {
                // near = warning value, but current pair may be use inbuilt loudspeaker
                m_LastUsedPair = mADevManager.getActivePair();
                if( m_LastUsedPair.GetVariant() == BUILTIN_MIC_AND_LOUD_SPEAKER ) {
                    mADevManager.requestPairByVariant( BUILTIN_MIC_AND_QUIET_SPEAKER, DeviceConfig.DeviceChangingCause.AUTO );
                }
            }
        }
    }

    /**
     * Ignored outside a session. Gain restarts the devices with the current permission and resets
     * the renderer with false; any loss stops them and resets with true. Other codes do nothing.
     */
    private void FocusChangedPrivate(int focus_change) {
        DebugMessage( "Audio focus changed: " + focus_change );
        if( !mSessionStarted )
            return;
        switch( focus_change ) {
            case AudioManager.AUDIOFOCUS_GAIN:
                StartStopAudioDevice(true, true, mPermissionGranted);
                QueueResetRendererDevice(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                StartStopAudioDevice(false, true, true);
                QueueResetRendererDevice(true);
            }
            break;
            // do nothing
        }
    }

    /**
     * A phone call elsewhere is treated as focus loss and its end as focus gain; the stored flag
     * also blocks incoming rings in StartRingingPrivate.
     */
    public void PhoneStateChangedPrivate( boolean in_call ) {
        DebugMessage("Phone state changed, transiting to 'focus changed'.");
        mOtherAppCalling = in_call;
        if(in_call)
            FocusChangedPrivate(AudioManager.AUDIOFOCUS_LOSS);
        else
            FocusChangedPrivate(AudioManager.AUDIOFOCUS_GAIN);
    }

    @Subscribe
    public void onEventAppStateChanged(EventAppStateChanged e) {
        // Refreshes devices only when the app returns to the foreground, not on its first state
        // change.
        if(e.AppForeground && !e.FirstStateChange)
            QueueRefreshAudioDevices();
    }

    /**
     * Only logs; any state other than connected or connecting is logged as disconnected.
     */
    private void ScoStateChangedPrivate(int state) {
        switch(state) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                DebugMessage("SCO connected");
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                DebugMessage("SCO connecting");
                break;
            default:
                DebugMessage("SCO disconnected");
                break;
        }
    }

    /**
     * True when a session runs, a ring is active or a sound has been started.
     */
    private boolean HasSomeAudioWork() { return mSessionStarted || mRinging || mSoundPlaying; }

    /**
     * Releases the active pair only when no audio work remains: SCO pairs stop SCO with no next
     * pair, other pairs are cleaned, and the conference pair is detached before the manager
     * forgets the active pair.
     */
    private void ClearActiveAudioPair() {
        if(!HasSomeAudioWork()) {
            AudioDevicePair dp = mADevManager.getActivePair();
            if( dp != null ) {
                if (dp.IsSCO())
                    mSCOStateReceiver.StopSco(mAudioManager, null, DeviceConfig.DeviceChangingCause.AUTO);
                else
                    dp.Clean( mAudioManager );
                ApplyConferenceAudioPair(null, false);
                mADevManager.clearActivePair();
            }
        }
    }

    /**
     * Marks a sound as playing, which lets pairs be applied even without a session or ring.
     */
    private void SomeSoundPlaying() { mSoundPlaying = true; }

    /**
     * Clearing the flag releases the active pair, unless a session or ring still needs it.
     */
    private void AllSoundsStopped() {
        mSoundPlaying = false;
        ClearActiveAudioPair();
    }
}
