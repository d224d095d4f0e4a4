/*
 * A manager contract covering the call life cycle: placing and accepting calls, creating, joining
 * and finishing conferences, and inviting peers. Next to these actions it exposes the call state,
 * with a plain setter and an expect-and-set variant, and many conference options as getter and
 * setter pairs, such as waiting room, muting, user grid layout and conference type. Several entry
 * points take a Context and return a boolean result.
 */
package com.vc.interfaces;

import android.content.Context;

import com.vc.data.ConferenceProperties;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;

import java.util.BitSet;
import java.util.List;

public interface IConferenceManager extends IManagers {
    boolean call(Context context, String peerId, String peerName, boolean isAudioCall);

    void cancelDelayedCallRunnable();

    void forceSetIsP2P(boolean isP2P);

    boolean invitePeers(String[] peerIds);

    boolean createConference(Context context, boolean publicConference, List<String> peerList, String conferencePassword);

    boolean joinConference(Context context, String peerId);

    /**
     * Returns nothing, unlike createConference and joinConference, which return a boolean.
     */
    void joinByConferenceId(String conferenceId, String password);

    void searchByConferenceId(Context context, String conferenceId);

    boolean isIdle();

    boolean isReceiveFakeCall();

    boolean isPlaceFakeCall();

    void showAbInConference(boolean show);

    boolean isAbInConference();

    boolean getPrepareDevicesOnce();

    void prepareDevicesOnce(boolean b);

    void printConferenceState();

    boolean isConference();

    boolean isConnectionState();

    boolean isPlaceCall();

    boolean isReceiveCall();

    /**
     * force and isMissed are separate flags, and both are passed on every finish.
     */
    void finishCall(boolean force, boolean isMissed);

    long getConferenceStartTime();

    long getConferenceDuration();

    long getLastConferenceDuration();

    String getInterlocutorName();

    boolean isCalling();

    CallState getCallState();

    void setCallState(CallState callState);

    /**
     * Unlike setCallState, takes the state the caller expects as well as the new one, and reports
     * a boolean result.
     */
    boolean expectAndSetCallState(CallState expectState, CallState callState);

    void onCallFinished();

    String getGroupChatName();

    boolean isP2PCall();

    boolean AmIInWaitingRoom();

    void setAmIInWaitingRoom(boolean status);

    boolean startWithAudioOnly();

    boolean getIsAudioCall();

    void setIsAudioCall(boolean isAudioCall);

    boolean isGroupCall();

    String getInterlocutorId();

    boolean isJoiningConference();

    boolean isPhoneStateIdle();

    void startConference();

    List<ConferenceProperties> getConferenceSettings();

    /**
     * Caster count and maximum peer count are both kept per conference type.
     */
    void setCastersCount(ConferenceType conferenceType, int casterCount);

    void setMaxPeerCount(ConferenceType conferenceType, int maxPeerCount);

    /**
     * There are two conference-type readers: this one is named for the JNI side, and
     * getCurrentConferenceType is paired with setCurrentConferenceType.
     */
    ConferenceType getCurrentJniConferenceType();

    ConferenceType getCurrentConferenceType();

    void setCurrentConferenceType(ConferenceType type);

    ConferenceProperties getCurrentConferenceSettings();

    boolean isAutomaticEntryToConference();

    void setAutomaticEntryToConference(boolean on);

    boolean isMuteParticipants();

    void setMuteParticipants(boolean on);

    void setWaitingRoom(boolean on);

    boolean isWaitingRoomOn();

    boolean isStopParticipantsVideo();

    void setStopParticipantsVideo(boolean on);

    boolean acceptCall();

    ConferenceEntranceType getEntranceType();

    void setEntranceType(ConferenceEntranceType type);

    CameraPreviewState getCameraPreviewState();

    void setCameraPreviewState(CameraPreviewState state);

    void changeWaitingState(boolean inviteAll);

    void listenerPhoneState(Context ctx, boolean enable);

    boolean forgotCallFromBackground();

    void handleRoleRequest(InstanceInfo info);

    void handleRoleOffer(InstanceInfo info);

    void switchChatShowing(ChatState chatState);

    ChatState getChatState();

    String getConferenceTopic();

    void setConferenceTopic(String topic);

    String getLastConferenceOwner();

    boolean isConferenceOwner();

    GridLayoutParams getUserGridParams();

    void setUserGridParams(GridLayoutParams params);

    boolean isShowUserGrid();

    void setShowUserGridState(boolean show);

    UserGridType getShowUserGridType();

    void setShowUserGridType(UserGridType userGridType);

    boolean isMinimizeUserGridAvailable();

    void setMinimizeUserGridAvailable(boolean allowed);

    boolean isShowAddUserList();

    void setShowAddUserList(boolean show);

    boolean canEnterByConferenceId();

    boolean isPublicConference();

    void setPublicConference(boolean on);

    boolean isConferenceOwnerOnPodium();

    boolean isAutoselector();

    void setAutoselectorEnabled(boolean isVadEnabled);

    boolean isAutoselectorSupported();

    void setAutoselectorSupported(boolean isVadSuported);

    void setConferenceOwnerPodiumState(boolean onPodium);

    BitSet getCMRFlags();

    String getJoinUrl();
}
