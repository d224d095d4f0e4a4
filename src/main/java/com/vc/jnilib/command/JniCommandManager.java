/*
 * Connects the app to the native conference library in both directions. Outgoing participant
 * commands go to native methods or `LibUtils`, and native callbacks are turned into events posted
 * through `AsyncEvent` or `EventBus`. The constructor stores the new object in a static field that
 * `GetInstance` returns, so `GetInstance` yields null until an instance is built and afterwards
 * returns the most recently constructed one. `SendCommand(String, Command)` sends camera and
 * microphone commands as text with the "remote:" prefix. `OnCommandReceived` compares incoming
 * text against the bare command strings.
 */
package com.vc.jnilib.command;

import android.graphics.Rect;

import com.vc.events.AsyncEvent;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventConferenceLongTap;
import com.vc.events.EventConferenceTouch;
import com.vc.events.EventPageUpdate;
import com.vc.events.EventRecordRequestAccepted;
import com.vc.events.EventRecordRequestReceived;
import com.vc.events.EventRecordRequestRejected;
import com.vc.events.EventSelfviewSize;
import com.vc.events.EventVADPageStateChanged;
import com.vc.events.EventZoomMode;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends commands to conference participants through the native library and dispatches the
 * commands and conference events it receives.
 */
public class JniCommandManager {

    /** Prefix for a command targeted to a remote peer */
    private static final String REMOTE_PFX = "remote:";

    /** Command for disabling microphone */
    private static final String CMD_MIC_OFF = "mic_off";

    /** command for enabling microphone */
    private static final String CMD_MIC_ON = "mic_on";

    /** Command for disabling camera */
    private static final String CMD_CAM_OFF = "cam_off";

    /** Command for enabling camera */
    private static final String CMD_CAM_ON = "cam_on";

    /** Local class tag for diagnostic messages */
    private static final String TAG = JniCommandManager.class.getSimpleName();

    /** Self-reference */
    private static JniCommandManager s_Instance = null;

    public native boolean SendRecordRequest(String to_peer);
    public native boolean AcceptRecordRequest(String peer);
    public native boolean RejectRecordRequest(String peer);

    public native boolean ShowSlideCmd(String file_name, String temp_dir, String to_peer, int slides_count, int page_width, long page_height, int page_no, int file_size, String sender);
    public native boolean StopShowSlide(String to_peer);

    public native void StopContent(String peer_id);

    /** Sends an arbitrary command to a remote peer */
    public native boolean SendCommand(String to_peer, String command);

    private native void SetModeratorRole(String peer_id, boolean enable);
    private native void EnableAudioReceiving(String peer_id, boolean enable);
    private native void EnableVideoReceiving(String peer_id, boolean enable);

    /**
     * Each construction replaces the instance returned by GetInstance, so the most recently
     * created manager receives all static lookups.
     */
    public JniCommandManager() {
        s_Instance = this;
    }

    public static JniCommandManager GetInstance() {
        return s_Instance;
    }

    public void OnRecordRequestReceived(String peer_id) {
        AsyncEvent.PostSticky(new EventRecordRequestReceived(peer_id), false);
    }

    /**
     * Matching is exact and case-sensitive, and a null cmd_string throws on the first equals call.
     * Every recognised command is tagged with the MODERATOR cause, and any other string is only
     * logged.
     */
    public void OnCommandReceived(String peer_id, String cmd_string) {
        if (cmd_string.equals(CMD_MIC_OFF)) {

            // The mic_off and mic_on branches differ only in the fourth argument: true here, false
            // for mic_on.
            AsyncEvent.Post(new EventCmdSetAudioDeviceState("any", true, 0, true, DeviceConfig.DeviceChangingCause.MODERATOR));
        } else if (cmd_string.equals(CMD_MIC_ON)) {

            AsyncEvent.Post(new EventCmdSetAudioDeviceState("any", true, 0, false, DeviceConfig.DeviceChangingCause.MODERATOR));
        } else if (cmd_string.equals(CMD_CAM_OFF)) {

            // The camera is switched off by naming the device "none"; the cam_on branch passes an
            // empty name instead.
            AsyncEvent.Post(new EventCmdChangeCamera("none", DeviceConfig.DeviceChangingCause.MODERATOR));
        } else if (cmd_string.equals(CMD_CAM_ON)) {

            AsyncEvent.Post(new EventCmdChangeCamera("", DeviceConfig.DeviceChangingCause.MODERATOR));
        } else {
            AppLogger.e("CommandManager", "Unknown command " + cmd_string);
        }
    }

    /**
     * Commands that can be applied to a conference participant. Name explains the goal of command
     */
    public enum Command {
        REMOVE_FROM_PODIUM,
        INVITE_TO_PODIUM,
        APPOINT_AS_MODERATOR,
        REMOVE_FROM_MODERATORS,
        MUTE_MICROPHONE,
        UNMUTE_MICROPHONE,
        RECEIVE_PARTICIPANT_VIDEO,
        DONT_RECEIVE_PARTICIPANT_VIDEO,
        ENABLE_CAMERA,
        DISABLE_CAMERA,
        DONT_RECEIVE_PARTICIPANT_AUDIO,
        RECEIVE_PARTICIPANT_AUDIO,
        DISCONNECT_PARTICIPANT,
        STOP_CONTENT,
        DONT_RECEIVE_PARTICIPANT_CONTENT
    }

    /** Commands a current peer in the conference with given peer ID to do given operation */
    public void SendCommand(String peer_id, Command command) {
        // All fifteen constants are handled, each by one of three routes: LibUtils podium and kick
        // calls, native per-peer toggles, or a prefixed text command. A null command throws when
        // the switch evaluates it.
        switch (command) {
            case REMOVE_FROM_PODIUM:
                LibUtils.getInstance().kickFromPodium(peer_id);
                break;
            case INVITE_TO_PODIUM:
                LibUtils.getInstance().inviteToPodium(peer_id);
                break;
            case APPOINT_AS_MODERATOR:
                SetModeratorRole(peer_id, true);
                break;
            case REMOVE_FROM_MODERATORS:
                SetModeratorRole(peer_id, false);
                break;
            case MUTE_MICROPHONE:
                // Because the second argument is a String, this resolves to the native
                // SendCommand(String, String) overload. For MUTE_MICROPHONE the text sent is
                // "remote:mic_off".
                SendCommand(peer_id, REMOTE_PFX + CMD_MIC_OFF);
                break;
            case UNMUTE_MICROPHONE:
                SendCommand(peer_id, REMOTE_PFX + CMD_MIC_ON);
                break;
            case ENABLE_CAMERA:
                SendCommand(peer_id, REMOTE_PFX + CMD_CAM_ON);
                break;
            case DISABLE_CAMERA:
                SendCommand(peer_id, REMOTE_PFX + CMD_CAM_OFF);
                break;
            case RECEIVE_PARTICIPANT_AUDIO:
                EnableAudioReceiving(peer_id, true);
                break;
            case DONT_RECEIVE_PARTICIPANT_AUDIO:
                EnableAudioReceiving(peer_id, false);
                break;
            case RECEIVE_PARTICIPANT_VIDEO:
                EnableVideoReceiving(peer_id, true);
                break;
            case DONT_RECEIVE_PARTICIPANT_VIDEO:
                EnableVideoReceiving(peer_id, false);
                break;
            case DISCONNECT_PARTICIPANT:
                LibUtils.getInstance().kickOff(peer_id);
                break;
            // Both constants fall through to the same native StopContent call, so stopping a
            // peer's content and refusing to receive it behave identically here.
            case STOP_CONTENT:
            case DONT_RECEIVE_PARTICIPANT_CONTENT:
                StopContent(peer_id);
                break;

        }
    }

    public void OnSelfviewSizeUpdated(Rect size, boolean isFullscreen, int padding) {
        AsyncEvent.Post(new EventSelfviewSize(size, isFullscreen, padding));
    }

    public void OnTapDetected() {
        // Unlike the other callbacks, this posts straight to the default EventBus instead of going
        // through AsyncEvent.
        EventBus.getDefault().post(new EventConferenceTouch());
    }

    public void OnLongTapDetected(String id, int x, int y, Rect item_size) {
        AsyncEvent.PostSticky(new EventConferenceLongTap(id, x, y, item_size), false);
    }

    public void OnUserZoomed(String peer_id, float new_zoom) {
        // The zoom flag is true only for a non-empty peer_id. For example, "" with zoom 1.0 posts
        // a false flag, and a null peer_id throws.
        AsyncEvent.Post(new EventZoomMode(!peer_id.isEmpty(), new_zoom));
    }

    public void OnPagesUpdate(int current_page, int total_pages, int users_on_page, int content_on_page, int page_state) {
        AsyncEvent.Post(new EventPageUpdate(current_page, total_pages, users_on_page, content_on_page, page_state));
    }

    public void OnVADPageStateChanged(int state) {
        // This is the only callback that passes true as PostSticky's second argument.
        AsyncEvent.PostSticky(new EventVADPageStateChanged(state), true);
    }

    /**
     * Package-private, like the two callbacks below it, so only code in this package can report
     * record-request outcomes through it.
     */
    void OnRecordRequestAccepted(String peer_id) {
        AsyncEvent.PostSticky(new EventRecordRequestAccepted(peer_id), false);
    }

    void OnRecordRequestRejected(String peer_id) {
        AsyncEvent.PostSticky(new EventRecordRequestRejected(peer_id), false);
    }

    /**
     * Posts no event; it asks the codec manager, reached through VCEngine's managers, to refresh
     * its codec states.
     */
    void OnHWCodcesTested() {
        VCEngine.getManagers().getAppLogic().getCodecManager().updateCodecStates();
    }
}
