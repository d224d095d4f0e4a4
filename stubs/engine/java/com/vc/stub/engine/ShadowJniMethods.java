// Stand-in for the natives of com.vc.jnilib.JniMethods that the start and login need; the rest return defaults.
package com.vc.stub.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.vc.jnilib.JniMethods;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.utils.PackageHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = JniMethods.class)
public class ShadowJniMethods {
    // --- contacts and profile ---
    /** A peer id without its instance part ("user@host/instance" gives "user@host"). */
    @Implementation
    protected String RemoveInstance(String peerId) {
        return peerId == null || peerId.indexOf('/') < 0 ? peerId : peerId.substring(0, peerId.indexOf('/'));
    }

    // --- calls ---
    /** The callers pass whether the call is an audio call. */
    @Implementation
    protected boolean MakeCallP2P(String peerId, boolean audioCall) {
        return StandInServer.get().calls.makeCall(peerId, audioCall);
    }

    @Implementation
    protected boolean InvitePeer(String peerId, boolean mic) {
        return StandInServer.get().calls.invite(peerId) || conferences().invite(peerId);
    }

    @Implementation
    protected boolean InviteAccept() {
        return StandInServer.get().calls.accept();
    }

    @Implementation
    protected boolean RejectPeer(String peerId, int cause) {
        return StandInServer.get().calls.reject(cause) || conferences().refuse(peerId);
    }

    @Implementation
    protected boolean Hangup(boolean sharing) {
        return StandInServer.get().calls.hangup() || conferences().hangup(sharing);
    }

    /** The engine tells the server whether the local client sends its camera's picture. */
    @Implementation
    protected void SetVideoEnabledState(boolean state, int cause) {
        StandInServer.get().calls.videoSent = state;
    }

    /** The engine tells the server whether the local client's microphone sound goes out. */
    @Implementation
    protected void SetAudioInputEnabledState(boolean state, int cause) {
        StandInServer.get().calls.audioEnabled = state;
    }

    /** The callers pass (read kind, how many). */
    @Implementation
    protected CallInfoJni[] LastCallsGetList(int kind, int count) {
        return StandInServer.get().calls.list(null, kind, count);
    }

    @Implementation
    protected CallInfoJni[] LastCallsGetList(String peer, int kind, int count) {
        return StandInServer.get().calls.list(peer, kind, count);
    }

    @Implementation
    protected void LastCallsClear() {
        StandInServer.get().calls.clear();
    }

    /** The server's default {input, output} bandwidth for the network type. */
    @Implementation
    protected int[] GetBandwidthPair(int netType) {
        return StandInServer.get().system.bandwidthPair(netType);
    }

    /** The renderer's round crop, plain: the bitmap at the asked size (-1 keeps it). */
    @Implementation
    protected Bitmap CircleBitmap(Bitmap bitmap, int size) {
        return bitmap == null || size <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    // --- conferences ---
    /** The callers pass (type, hidden, peers, name, password, record, mute, stop video, waiting room, VAD, limit). */
    @Implementation
    protected boolean MakeConferenceRoom(int type, boolean hidden, String[] codes, String name, String topic, boolean record,
                                         boolean queue, boolean wait, boolean lock, boolean sharing, int peerLimit) {
        return conferences().create(type, codes, name, topic, lock, sharing);
    }

    @Implementation
    protected boolean JoinConference(String room) {
        return conferences().join(room, "");
    }

    @Implementation
    protected boolean JoinWithPassword(String room, String pass) {
        return conferences().join(room, pass);
    }

    @Implementation
    protected boolean InvitePeerIds(String[] invites, boolean mic) {
        boolean sent = false;
        for (String peer : invites)
            sent |= conferences().invite(peer);
        return sent;
    }

    @Implementation
    protected boolean KickPeer(String peerId) {
        return conferences().kick(peerId);
    }

    @Implementation
    protected boolean GotoPodium() {
        return conferences().goToPodium();
    }

    @Implementation
    protected boolean LeaveFromPodium() {
        return conferences().leavePodium();
    }

    @Implementation
    protected boolean InviteToPodium(String id) {
        return conferences().inviteToPodium(id);
    }

    @Implementation
    protected boolean KickFromPodium(String id) {
        return conferences().kickFromPodium(id);
    }

    @Implementation
    protected boolean AnswerRole(String peerId, int role, int answer) {
        return conferences().answerRole(peerId, role, answer);
    }

    @Implementation
    protected int GetConferenceRolePublic() {
        return conferences().maxOnPodium();
    }

    @Implementation
    protected boolean VadSelectorEnable(boolean enable) {
        return conferences().vad(enable);
    }

    @Implementation
    protected boolean SetMyLStatus(int status) {
        return conferences().react(status);
    }

    @Implementation
    protected boolean ClearAllLStatuses() {
        return conferences().clearReactions();
    }

    @Implementation
    protected boolean AcceptRecordRequest(String peer) {
        return conferences().answerRecording(peer, true);
    }

    @Implementation
    protected boolean RejectRecordRequest(String peer) {
        return conferences().answerRecording(peer, false);
    }

    @Implementation
    protected boolean SwitchWaitingRoom(String confId, boolean enable, boolean silent, int scope, int level) {
        return conferences().switchWaitingRoom(confId, enable, silent);
    }

    @Implementation
    protected boolean ProlongConference(String confId, int seconds) {
        return conferences().prolong(confId, seconds);
    }

    @Implementation
    protected void SetScreenSharingMode(boolean screenSupported) {
        conferences().screenSharing(screenSupported);
    }

    @Implementation
    protected boolean SlideShowPlay(String id, String folder, String presentation, int slide, int delay, int quality,
                                    int format, int resolution, String password) {
        return conferences().showSlide(id);
    }

    @Implementation
    protected boolean SlideShowStop(String id) {
        return conferences().stopSlides();
    }

    @Implementation
    protected void SetSelfviewBackground(boolean paint, Bitmap bitmap) {
        conferences().selfviewBackground(paint, bitmap);
    }

    private static StandInConferences conferences() {
        return StandInServer.get().conferences();
    }

    // --- profile ---
    @Implementation
    protected boolean SaveProfile(String firstName, String lastName, String displayName, String company, String division, String position) {
        return StandInServer.get().book.saveProfile(displayName);
    }

    @Implementation
    protected boolean ChangePassword(String oldPassword, String newPassword, String repeatPassword, boolean userCert) {
        return StandInServer.get().book.changePassword(oldPassword, newPassword, repeatPassword);
    }

    @Resetter
    public static void reset() {
        StandInServer.reset();
    }

    /** The stand-in is built with the app, so its version is the app's own. */
    @Implementation
    protected int GetVersionCode() {
        return PackageHelper.getVersionCode(RuntimeEnvironment.getApplication());
    }

    @Implementation
    protected void PrepareJni(Context ctx, String omnifony_data_dir, String strExternalStorage, String strComputer,
                              String strApplicationVersion, Object assets, int sdkVersion, boolean isAndroidTv, boolean isEmulator) {
        StandInServer.get().prepare(ctx, omnifony_data_dir, strComputer, strApplicationVersion);
    }

    @Implementation
    protected int OpenClient(boolean autoConnect) {
        return StandInServer.get().open(autoConnect);
    }

    @Implementation
    protected void CloseClient() {
        StandInServer.get().close();
    }

    @Implementation
    protected boolean ConnectLast() {
        return StandInServer.get().connectLast();
    }

    @Implementation
    protected boolean ConnectServer(String server, int port, boolean ssl) {
        // TLS is only taken on port 443.
        return (!ssl || port == 443) && StandInServer.get().connect(server, port);
    }

    @Implementation
    protected boolean ConnectService() {
        return StandInServer.get().connectService();
    }

    @Implementation
    protected boolean ConnectSystem(String domain) {
        return StandInServer.get().connect(domain, 0);
    }

    /** The callers pass (login, password, encrypt, enable cookie): the last one remembers the login. */
    @Implementation
    protected boolean LoginUser(String user, String pass, boolean remember, boolean sync) {
        return StandInServer.get().loginUser(user, pass, sync);
    }

    @Implementation
    protected boolean Logout(boolean logOnly, boolean sync) {
        return StandInServer.get().logout();
    }

    @Implementation
    protected int GetAutoLoginType_i() {
        return StandInServer.get().autoLoginType();
    }

    @Implementation
    protected String GetShortPeerId(String peerId) {
        return peerId == null ? null : StandInServer.get().shortId(peerId);
    }

    /** A report starts a new list of device properties; each one added is what the server gets. */
    @Implementation
    protected boolean ResetDeviceProperties() {
        StandInServer.get().deviceProperties.clear();
        return true;
    }

    @Implementation
    protected boolean AddDeviceProperty(String property, String value) {
        StandInServer.get().deviceProperties.put(property, value);
        return true;
    }
}
