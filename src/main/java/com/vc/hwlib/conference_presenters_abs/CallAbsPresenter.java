/*
 * Base call-screen presenter that implements most of IBaseCallPresenter by forwarding to a private
 * LibUtils instance, the conference manager, the contact list and the PrilavelAudioManager
 * singleton. bindToEvents registers it with the default EventBus. From then on hang-up and
 * role-change events become onHangup and onPodiumRequest calls, until unbindFromEvents removes it.
 * The static isOnPodium reads conference state through the LibUtils singleton rather than this
 * instance's helper.
 */
package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;

import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventHangUp;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Delegates call actions to LibUtils and audio routing to PrilavelAudioManager. The on* callbacks
 * are left to subclasses.
 */
public abstract class CallAbsPresenter implements IBaseCallPresenter {

    /**
     * Per-presenter helper used by the instance methods; isOnPodium uses LibUtils.getInstance()
     * instead.
     */
    private final LibUtils jniCall = new LibUtils();

    @Override
    public void bindToEvents() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unbindFromEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getConferenceName() {
        return jniCall.getCurrentConferenceName();
    }


    @Override
    public JniConferenceType getConferenceType() {
        return jniCall.getConferenceType();
    }


    @Override
    public String getConferenceOwner() {
        return jniCall.getConferenceOwner();
    }

    @Override
    public FullStatus getStatus(String participant) {
        return jniCall.getStatus(participant);
    }


    @Override
    public int getRole(String participant) {
        return 0;
    }


    @Override
    public Bitmap getAvatar(String participant, int width, int height) {
        return jniCall.getAvatar(participant, true);
    }


    @Override
    public byte[] getThumbnail(String participant, int width, int height) {
        return jniCall.getThumbnail(participant, width, height);
    }


    @Override
    public ArrayList<ABPeerItem> getContactsList() {
        return ContactGuiFiller.INSTANCE.getPeerList();
    }


    @Override
    public ArrayList<String> getParticipantIdsList() {
        return null;
    }


    @Override
    public void invite(String peerId) {
        jniCall.invitePeer(peerId);
    }


    @Override
    public void accept() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().acceptCall();
    }


    @Override
    public void reject(String participant) {
        jniCall.reject(participant);
    }


    @Override
    public void kickOff(String participant) {
        jniCall.kickOff(participant);
    }


    @Override
    public void hangup(boolean hangupWithOnlyActiveCall) {
        jniCall.hangup(hangupWithOnlyActiveCall);
    }


    @Override
    public void goOnPodium() {
        jniCall.goOnPodium();
    }


    @Override
    public void leavePodium() {
        jniCall.leavePodium();
    }


    @Override
    public void sayReplica(boolean replica) {
        jniCall.sayReplica(replica);
    }


    public static PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.Instance();
    }


    @Override
    public boolean selectAudio(AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause) {
        PrilavelAudioManager.Instance().SetAudioPair(pair, cause);
        // Returns true whatever SetAudioPair does with the pair.
        return true;
    }

    @Override
    public void muteAudioStream(boolean mute, DeviceConfig.DeviceChangingCause cause) {
        PrilavelAudioManager.Instance().MuteRecorder(mute, cause);
    }


    /**
     * With no threadMode given, EventBus delivers on the posting thread, whatever the method is
     * called.
     */
    @Subscribe
    public void onEventMainThread(EventHangUp event) {
        onHangup();
    }

    @Subscribe
    public void onEventMainThread(EventConferenceChangeRoleRequest event) {
        // Passes the participant's real id and the requested role from the event to the subclass.
        String id = event.getInfo().GetRealId();
        JniParticipantRole newRole = event.getInfo().GetRole();
        onPodiumRequest(id, newRole);
    }

    /**
     * Throws while the conference is idle. In the GCST_FULL subtype every peer counts as on
     * podium. Otherwise the peer's own role decides, and an unknown peer gives false.
     */
    public static boolean isOnPodium(String peerId) throws Exception {
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            throw new Exception("Conference state is Idle");
        }
        if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_FULL) {
            return true;
        }
        InstanceInfo instanceInfo = LibUtils.getInstance().getInstanceInfo(peerId);
        if (instanceInfo != null) {
            // && binds tighter than ||, so a leader counts only when also on the podium, while
            // podium and reporter roles always count.
            return instanceInfo.GetRole() == JniParticipantRole.PR_LEADER && instanceInfo.IsOnPodium() ||
                    instanceInfo.GetRole() == JniParticipantRole.PR_PODIUM ||
                    instanceInfo.GetRole() == JniParticipantRole.PR_REPORTER;
        }
        return false;
    }
}
