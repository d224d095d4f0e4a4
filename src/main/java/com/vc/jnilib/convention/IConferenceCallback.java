package com.vc.jnilib.convention;

import android.graphics.Bitmap;

import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.data.LanguageCode;

import java.util.ArrayList;

/**
 * Interface of the callback called by the native library when stuff related to an active conference
 * happens.
 */
public interface IConferenceCallback {

    /**
     * Fixed class-name string; every implementer shares this value.
     */
    String REG_TAG = "com.prilavel.videochat.VSJActivityConferenceHelper";

    /**
     * Called when server creates a conference
     *
     * @param peerId unique peerID of the conference
     * @param duration a conference duration
     * @param type a conference type
     */
    void OnConferenceCreated(String peerId, int duration, int type);

    /**
     * Reports a numeric cause, whereas OnConferenceDeleted reports a duration.
     */
    void OnConferenceDeletedWithCause(String peerId, int cause);

    /**
     * Called when server deletes the conference
     *
     * @param peerId unique peerID of the conference
     * @param duration a conference duration
     */
    void OnConferenceDeleted(String peerId, int duration);

    /**
     * Sets a link which can be used to join the conference
     *
     * @param url an URL used to join
     */
    void OnJoinUrlUpdated(String url);

    /**
     * Parameter name kept as is; the method only carries a single string.
     */
    void OnDpUpdated(String s);

    /**
     * Sets a topic for the conference
     *
     * @param topic a String topic
     */
    void OnTopicUpdated(String topic);

    /**
     * Callback used after joining a conference.
     *
     * @param peerId peer ID of the conference
     * @param recording true if conference is recording.
     * @param has_pin true if conference has pin code.
     */
    void OnConferenceJoinResult(String peerId, String http_id, String peer_name,
            String http_name, int role, int avatar_hash, boolean mute_a,
            boolean mute_v,   int user_locked, boolean recording,
                                boolean has_pin,
                                boolean is_waitingroom,
                                boolean is_locked,
            int join_status, boolean s);

    /**
     * The native library calls this method after an accept message has been sent, e.g. in answer
     * to a request sent by {@link JniMethodConvention#InvitePeerIds(String[], boolean)}
     *
     * @param queue_id ID of a conference-room
     * @param my_peer_id peer ID of current peer
     */
    void OnAcceptSent(String queue_id, String my_peer_id);

    /**
     * A callback triggered by the native library after the current peer receives a join request
     * from another peer
     *
     * @param peer_id peer ID of a user which has sent the request
     * @param queue_id ID of the conference-room
     * @param http_id HTTP-ID of the user which sent the request
     * @param http_name User name of the user which sent the request
     */
    void OnJoinReceived(String peer_id, String queue_id, String http_id, String http_name);

    /**
     * Receives the accepting side as an InstanceInfo, not as separate ID strings like
     * OnJoinReceived.
     */
    void OnAcceptReceived(InstanceInfo info);

    /**
     * Called when a request is rejected
     *
     * @param peer_id peer id
     * @param display_name display name
     * @param join_status reject code
     */
    void OnRejectReceived(String peer_id, String display_name, int join_status);

    /**
     * Called by the native library once it receives an invite.
     *
     * @param peer_id peer ID of a user who sent the invite
     * @param queue_id peer ID of the conference room the invite refers to
     * @param http_id HTTP-ID of the user which has sent the invite
     * @param avatar avatar value
     */
    void OnInviteReceived(String peer_id, String queue_id, String http_id, int avatar,
                          boolean isAudioOnlyCall, boolean isOneWayVideo);

    /**
     * Called by the native library when an invite has been sent
     *
     * @param device_info invite info
     */
    void OnInviteSent(String device_info);

    void OnInviteToMultiSent(String peer_id, String conf_id, String display_name);

    void OnRequestInviteReceived(InstanceInfo instanceInfo);

    void OnRequestInviteSent(String conf_id);

    void OnRegistrationInfoReceived(String alias);

    /**
     * The role, event and param values arrive as raw ints, with an optional Bitmap alongside.
     */
    void                        OnRoleEventOccured(InstanceInfo instanceInfo, int role,
                                                   int anEvent, int param,
                                                   Bitmap bitmap);

    /**
     * Called when the media handshake between peers is ready
     */
    void OnMediaHandshakeReady();

    /**
     * Returns a resource string for the given ID
     *
     * @param resource_id ID of a resource to return
     * @return Resource string
     */
    String GetString(int resource_id);

    String GetStringArg(int resource_id, String[] args);

    void SetCameraCaptureMode(int camera);

    /**
     * May report several peers at once, so handle an array of any length, including empty.
     */
    void OnActiveSpeakerChanged(String[] peer_ids);

    void OnDeviceStatusReceived(InstanceInfo participant);

    /**
     * Cause arrives as a raw int here, while the Java-side device setters take
     * DeviceConfig.DeviceChangingCause.
     */
    void CmdChangeDevice(String device_name, int device_type, int cause);

    /**
     * Targets a peer and a device by ID; mode and vad_index travel alongside the same int cause.
     */
    void CmdSetDeviceState(String peer_id, int device_id, int device_type, int cause, boolean mode, int vad_index);

    void OnVadSelectorChanged(boolean enabled, boolean started);

    void OnPinEvent(InstanceInfo participant, int cause, int pin_type, boolean hide);

    void  SetVideoFilterState(InstanceInfo info,boolean isVideoFilterOn);

    void  SetAudioFilterState(InstanceInfo info,boolean isAudioFilterOn);

    /**
     * Three independent arrays: participants who entered, who left, and whose data changed.
     */
    void OnParticipantsListChanged(InstanceInfo[] on_list_enter, InstanceInfo[] on_list_leave, InstanceInfo[] on_list_chanded);

    void OnJoinMicMute(boolean mute);

    void OnJoinCamMute(boolean mute);

    void OnUpdateConfRecordingState(String conf_id, int state);

    /**
     * Callback method invoked by the native library when it receives a list of language codes.
     *
     * @param conf_id peer ID of the conference thus the list came
     * @param langs array of {@link LanguageCode} objects
     */
    void OnUpdateLanguagesList(String conf_id, LanguageCode[] langs);

    /**
     * Informs about an update of the input language in a conference
     *
     * @param conf_id peer ID of the conference
     * @param lang language code
     * @param text text
     * @param result result code
     */
    void OnUpdateInputLanguage(String conf_id, String lang, String text, int result);

    /**
     * Informs about an update of the output language in a conference
     *
     * @param conf_id peer ID of the conference
     * @param lang language code
     * @param text text
     * @param result result code
     */
    void OnUpdateOutputLanguage(String conf_id, String lang, String text, int result);

    void OnUpdateOriginVolume(String conf_id, int orign_volume);

    /**
     * Reports the RequestConfSlot outcome as a bare boolean together with the conference ID.
     */
    void OnConfSlotResult(boolean b, String conf_id);

    void OnConferenceReqUpdateResult(String conf_id, int result, int code);

    void OnUpdateConferenceWRState(String conf_id, boolean enable);

    void OnUpdateConferenceLockState(String conf_id, boolean enable);

    void OnResourcesReleased(int conf_type, String peer_id);

    /**
     * The only callback here that takes an ArrayList; the others deliver participants as arrays.
     */
    void OnWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> queue_participants);

    void                OnLinkedChatToConf(String qid, String cid);


    /**
     * Callback invoked by the native library when content sharing is stopped.
     *
     * @param peer_id peer ID of a user
     */
    void OnStopContentSharing(String peer_id);

    void OnUpdateRinging(String aPeerId, String aDpName, String aAlias);

    /**
     * confUntil is a long timestamp of the new end of the conference.
     */
    void OnNotifyConferenceIsProlonged(String peerId, long confUntil);

    /**
     * Units follow the names: msLeft is milliseconds and the limit is minutes, e.g. 5 minutes left
     * is msLeft = 300000.
     */
    void OnConferenceExpiringAlert(String peerId, long msLeft, int maxLengthLimitMin);
}
