/*
 * Gives UI code one entry point to the conference engine. Most methods forward to the
 * native-method manager held by the engine's app logic. Contact lookups go through the data
 * layer's contacts manager, and details of the current conference come from static FSM calls. Both
 * managers are fetched from VCEngine on every call rather than cached, so each result comes from
 * whatever manager the engine holds at that moment. Logout is the one method that coordinates
 * several pieces: it clears local state and posts an event before handing off to the native side.
 */
package com.vc.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.RejectCause;
import com.vc.data.notification.NotificationsHolder;
import com.vc.events.AsyncEvent;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.events.EventLocalLogout;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

@SuppressWarnings({"ALL", "deprecation"})
public class LibUtils {

    // Holder-class idiom: the JVM creates INSTANCE only when getInstance first touches
    // InstanceHolder, and class initialization guarantees that creation happens once, even across
    // threads.
    private static class InstanceHolder {
        private static final LibUtils INSTANCE = new LibUtils();
    }

    public static LibUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void blockUser (String sPeerId) {
        getContactsManager().BlockUser(sPeerId, 1);
    }

    public void unblockUser (String sPeerId) {
        getContactsManager().UnblockUser(sPeerId);
    }

    public String getLoginSessionKey() {
        return getJniManager().GetLoginSessionKey();
    }

    public boolean isInBanListWithLog(String sPeer) {
        return getJniManager().IsInBanListWithLog(sPeer);
    }

    // Local state is cleared first: notifications, chat file states, then the logout event. Only
    // after that are the two native calls made. MyProfile.getMyId is read for the log and for
    // SetRegId while Logout has not yet run.
    public void logOut(boolean clearCreds, boolean bQuietLogout) {
        NotificationsHolder.getInstance().clearAllNotifications();
        // The chat files' transfer states are the account's own; the next account starts without them.
        ChatFileManager.getInstance().clear();
        AsyncEvent.PostSticky(new EventLocalLogout(), true);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
        AppLogger.i("LogOut", "Clear token for peerId " + MyProfile.getMyId());

        // The stored refreshed_token is sent for the current id, with true as the third argument.
        // If no token was ever stored, the default empty string is sent instead.
        getJniManager().SetRegId(MyProfile.getMyId(), preferences.getString("refreshed_token", ""), true);
        getJniManager().Logout(clearCreds, bQuietLogout);
    }

    // An unknown peer gives an empty string rather than null; getLastName and getCompany follow
    // the same rule.
    public String getFirstName (String sPeerId) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        return  oPeerCi == null ? "" : oPeerCi.GetFirstName();
    }

    public String getLastName (String sPeerId) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        return  oPeerCi == null ? "" : oPeerCi.GetLastName();
    }

    // Unlike the other name getters, which return an empty string for an unknown peer, this one
    // falls back to the raw peer id, so an unknown peer still gets a label.
    public String getDisplayName (String sPeerId) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        return  oPeerCi == null ? sPeerId : oPeerCi.GetDisplayName();
    }

    public String getCompany (String sPeerId) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        return  oPeerCi == null ? "" : oPeerCi.GetCompany();
    }

    public String getTariffName(String sPeerId) {
        return  getJniManager().GetTariffName();
    }

    public String getShortPeerId (String sFullPeerId) {
        return getJniManager().GetShortPeerId(sFullPeerId);
    }

    // Returns null both for an unknown peer and for a contact without an avatar, so callers need a
    // placeholder in either case. The rounded flag picks GetRoundedBitmap over GetBitmap.
    public Bitmap getAvatar(String sPeerId, boolean rounded) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        if (null == oPeerCi)
            return null;

        if (!oPeerCi.HasAvatar())
            return null;

        return  rounded ? oPeerCi.GetRoundedBitmap() : oPeerCi.GetBitmap();
    }

    public byte[] getThumbnail(String sPeerId, int iWidth, int iHeight) {
        return  getJniManager().GetThumbnail(sPeerId, iWidth, iHeight);
    }

    public void saveProfile(String sPeerId, String sDisplayName, String sFirstName, String sLastName,
                            String sCompany, String sAvatarName) {
        getJniManager().SaveProfile(sFirstName, sLastName, sDisplayName, sCompany, "", "");
    }

    public void setPeerDisplayName(String sPeerId, String sDisplayAlias) {
        getJniManager().SetPeerDisplayName(sPeerId, sDisplayAlias);
    }

    // The new password fills two argument positions of the native call, and bEncrypt is inverted
    // before it is passed.
    public void changePassword(String sPeerId, String sCurrentPwd, String sNewPwd, boolean bEncrypt) {
        getJniManager().ChangePassword(sCurrentPwd, sNewPwd, sNewPwd, !bEncrypt);
    }

    // An unknown peer yields FullStatus.BAD_STATUS instead of null, so callers can switch on the
    // result directly.
    public FullStatus getStatus(String sPeerId) {
        ContactInfo oPeerCi = getContactsManager().GetContact(sPeerId);
        return oPeerCi == null ? FullStatus.BAD_STATUS : oPeerCi.GetFullStatus();
    }

    public JniConferenceType getConferenceType() {
        return FSM.GetConferenceType();
    }

    public GroupConferenceSubType getConferenceSubType() {
        return FSM.GetConferenceSubType();
    }

    public String getCurrentConferenceName() {
        return FSM.GetConferenceName();
    }

    // Display name of user who create conference
    public String getConferenceOwner() {
        return FSM.GetConferenceOwner();
    }

    public int getConferencePeerLimit(int iConfType) {
        return getJniManager().GetConferencePeerLimit(iConfType);
    }

    public String getConferenceSID(){
        return FSM.GetConferenceId();
    }

    public void invitePeer (String sPeer) {
        getJniManager().InvitePeer(sPeer, false);
    }

    public void reject(String sPeer) {
        getJniManager().RejectPeer(sPeer, RejectCause.REJECTED_BY_PARTICIPANT);
    }

    public void kickOff(String sPeer) {
        getJniManager().KickPeer(sPeer);
    }

    public void goOnPodium() {
        getJniManager().GotoPodium();
    }

    public void leavePodium() {
        getJniManager().LeaveFromPodium();
    }

    public void inviteToPodium(String sPeerId) {
        getJniManager().InviteToPodium(sPeerId);
    }

    public void kickFromPodium(String sPeerId) {
        getJniManager().KickFromPodium(sPeerId);
    }

    public void sayReplica (boolean enable) {
        getJniManager().SayReplica(enable);
    }

    // Any pending delayed call runnable is cancelled before finishCall. stopCalling is passed as
    // the first flag and its negation as the second, so exactly one of them is true.
    public void hangup(boolean stopCalling) {
        VCEngine.getManagers().getAppLogic().getConferenceManager().cancelDelayedCallRunnable();
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(stopCalling, !stopCalling);
    }

    public InstanceInfo getInstanceInfo(String sPeer) {
        return getContactsManager().GetInstanceInfo(sPeer);
    }

    public void setProximity(boolean enable) {
        getJniManager().SetProximity(enable);
    }

    public String getServerAddress() {
        return FSM.GetServerAddress();
    }

    // Resolved through VCEngine on every call. It is protected so a subclass can supply another
    // manager, and the JNI-forwarding methods here all go through it.
    protected JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    protected IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    // Builds the text from the participants string resource, the given count and the current
    // conference's maximum peer count. For countAllUsers 3 and a limit of 10, the text ends in "
    // 3/10".
    public String getParticipantsString(int countAllUsers) {
        StringBuilder desc = new StringBuilder(
        );
        desc.append(VCEngine.appInfo().getAppCtx().getResources().getString(R.string.participants));
        desc.append(" ").append(countAllUsers);

        int maxPeerCount = getConferenceManager().getCurrentConferenceSettings().getMaxPeerCount();
        desc.append("/").append(maxPeerCount);

        return desc.toString();
    }

    public IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    // Picks a title by priority. The chat title comes first when the item has chat data. Next is
    // the call info's conference name, if it is non-null and non-empty. Last is the generic
    // conference string resource.
    public String getConferenceName(ABPeerItem call) {
        String callName;
        if (call.getChatData() != null) {
            callName = call.getChatData().title;
        } else if (call.getCallInfo() != null && call.getCallInfo().getM_conferenceName() != null && !call.getCallInfo().getM_conferenceName().isEmpty()) {
            callName = call.getCallInfo().getM_conferenceName();
        } else {
            callName = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        }

        // Catches an empty chat title, which the first branch accepts without checking.
        if (callName.isEmpty()) {
            callName = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        }
        return callName;
    }

}
