/*
 * Contract for a call-screen presenter: binding to events, queries about the conference and its
 * participants, call actions, audio routing and muting, and on* callbacks for requests from other
 * participants. CallAbsPresenter implements the queries, actions and audio methods. It leaves the
 * on* callbacks and switchFlashLight to subclasses.
 */
package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;

import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.jnilib.data.DeviceConfig;

import java.util.ArrayList;

public interface IBaseCallPresenter {
    void bindToEvents();

    void unbindFromEvents();

    String getConferenceName();

    JniConferenceType getConferenceType();

    String getConferenceOwner();

    FullStatus getStatus(String peerId);

    int getRole(String peerId);

    Bitmap getAvatar(String peerId, int width, int height);

    byte[] getThumbnail(String peerId, int width, int height);

    ArrayList<ABPeerItem> getContactsList();

    ArrayList<String> getParticipantIdsList();

    void invite(String peerId);

    void accept();

    void reject(String peerId);

    void kickOff(String peerId);

    void hangup(boolean hangupWithOnlyActiveCall);

    void goOnPodium();

    void leavePodium();

    void sayReplica(boolean replica);

    /**
     * Routes call audio to the given device pair; the cause is passed on with the change.
     */
    boolean selectAudio(AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause);


    void muteAudioStream(boolean mute, DeviceConfig.DeviceChangingCause cause);


    /**
     * Callbacks for incoming events from other participants or the call itself, each keyed by peer
     * id where it has one.
     */
    void onInviteRequest(String peerId);

    void onSayReplica(String peerId, boolean say);

    void onPodiumRequest(String peerId, JniParticipantRole newRole);

    void onPodiumLeave(String peerId);

    void onHangup();

    void switchFlashLight(boolean turnOn);
}
