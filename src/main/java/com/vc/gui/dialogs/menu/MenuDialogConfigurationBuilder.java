/*
 * Builds MenuDialogConfiguration objects for contact, conference-participant, chat and conference
 * menus. Each public builder sets the title to the name, or to the id when the name is empty, and
 * stores the id as the peer-id extra. It then walks a resource array of item ids alongside a
 * same-indexed array of titles, adds each item that its private visibility check accepts, and
 * attaches the listener. The checks read live state from the VCEngine managers, the local profile
 * and the chat helpers at build time, so a configuration reflects that moment only.
 */
package com.vc.gui.dialogs.menu;

import android.content.Context;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeaderType;
import com.vc.data.enums.PresenceStatus;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

/**
 * Different types of menu dialog builder
 */
public class MenuDialogConfigurationBuilder {

    /**
     * Visibility depends on the selected participant's InstanceInfo, on whether the local user is
     * a leader and on whether a group call is running. The titles array needs at least as many
     * entries as the ids array, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static MenuDialogConfiguration buildConferenceContactDialog(Context context, final String peerId, String peerName, SimpleMenuDialogListener listener){
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        setMenuDialogTitle(peerId, peerName, config);
        config.setPeerId(peerId);

        int[] ids = context.getResources().getIntArray(R.array.conference_menu_ids);
        String[] callTitles = context.getResources().getStringArray(R.array.conference_member_item_menu);

        InstanceInfo user = LibUtils.getInstance().getInstanceInfo(peerId);
        boolean isLeader = MyProfile.GetInfo().IsLeader();
        boolean isConference = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();
        for (int i = 0; i < ids.length; i++) {
            // The local user's leader flag is inverted here, so the check receives true when the
            // user lacks leader rights.
            if (isItemVisibleConferenceDialog(context,ids[i], user, !isLeader, isConference))
                config.addMenuItem(ids[i], callTitles[i]);
        }
        config.setMenuListener(listener);
        return config;
    }

    public static MenuDialogConfiguration buildConferenceContactDialogNotConference(Context context, final String peerId, String peerName, SimpleMenuDialogListener listener){
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        setMenuDialogTitle(peerId, peerName, config);
        config.setPeerId(peerId);

        // The conference owner gets every item from the not-conference arrays unfiltered; anyone
        // else gets only the user-details item.
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConferenceOwner()) {
            int[] ids = context.getResources().getIntArray(R.array.conference_menu_ids_item_not_conference);
            String[] callTitles = context.getResources().getStringArray(R.array.conference_member_item_menu_not_conference);
            for (int i = 0; i < ids.length; i++) {
                config.addMenuItem(ids[i], callTitles[i]);
            }
        } else {
            int id = context.getResources().getInteger(R.integer.menu_user_details_not_conference);
            String callTitle = context.getResources().getString(R.string.menu_user_details);
            config.addMenuItem(id, callTitle);
        }

        config.setMenuListener(listener);
        return config;
    }

    /**
     * Three threshold tests come first and rely on the numeric order of the ids in resources. Ids
     * above the details id need a group call, ids above the receive-video id need leader rights,
     * and ids above the enable-camera id are hidden when the selected user is a leader but not a
     * moderator. Ids that pass are then matched one by one against state.
     */
    private static boolean isItemVisibleConferenceDialog(Context context, final int id, InstanceInfo user, boolean hasNoPower, boolean isConference) {
        if (id > context.getResources().getInteger(R.integer.menu_user_details) && !isConference) {
            return false;
        }

        if (id > context.getResources().getInteger(R.integer.menu_receive_participants_video) && hasNoPower) {
            return false;
        }

        if (id > context.getResources().getInteger(R.integer.menu_enable_camera) && user.GetRole() == JniParticipantRole.PR_LEADER && user.GetLeaderType() != LeaderType.LT_MODERATOR) {
            return false;
        }

        // Role mode means a ROLE conference with the autoselector off; podium items need it, while
        // pin items need autoselector on and a conference type other than ROLE.
        boolean isRole = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE
                && !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector();
        boolean selectedUserHasPower = user.IsLeader();

        // Podium entries are offered only for a participant who is not a leader, and each appears
        // only in the state it changes: remove only while the user is on the podium, add only
        // while they are off it.
        if (id == context.getResources().getInteger(R.integer.menu_remove_from_podium)) {
            return (user.IsOnPodium() && isRole && !selectedUserHasPower);
        }

        if (id == context.getResources().getInteger(R.integer.menu_add_to_podium)) {
            return (!user.IsOnPodium() && isRole && !selectedUserHasPower);
        }

        if (id == context.getResources().getInteger(R.integer.menu_appoint_as_moderator)) {
            return user.GetLeaderType() != LeaderType.LT_MODERATOR;
        }

        if (id == context.getResources().getInteger(R.integer.menu_remove_from_moderators)) {
            return user.GetLeaderType() == LeaderType.LT_MODERATOR;
        }

        // Each paired microphone, camera and receive entry is shown only when it would change the
        // current device state: with CanSndAudio true, mute appears and unmute does not.
        if (id == context.getResources().getInteger(R.integer.menu_mute_microphone)) {
            return user.GetDeviceStatus().CanSndAudio;
        }
        if (id == context.getResources().getInteger(R.integer.menu_unmute_microphone)) {
            return !user.GetDeviceStatus().CanSndAudio;
        }
        if (id == context.getResources().getInteger(R.integer.menu_disable_camera)) {
            return user.GetDeviceStatus().CanSndVideo;
        }
        if (id == context.getResources().getInteger(R.integer.menu_enable_camera)) {
            return !user.GetDeviceStatus().CanSndVideo;
        }
        if (id == context.getResources().getInteger(R.integer.menu_receive_participants_audio)) {
            return !user.GetDeviceStatus().CanRcvAudio;
        }
        if (id == context.getResources().getInteger(R.integer.menu_dont_receive_participants_audio)) {
            return user.GetDeviceStatus().CanRcvAudio;
        }
        if (id == context.getResources().getInteger(R.integer.menu_receive_participants_video)) {
            return !user.GetDeviceStatus().CanRcvVideo;
        }
        if (id == context.getResources().getInteger(R.integer.menu_dont_receive_participants_video)) {
            return user.GetDeviceStatus().CanRcvVideo;
        }
        if (id == context.getResources().getInteger(R.integer.menu_stop_displaying_content)) {
            return user.GetStopContentAbility();
        }
        if (id == context.getResources().getInteger(R.integer.menu_unpin_peer)) {
            return user.IsPinned() && !isRole && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
        }
        if (id == context.getResources().getInteger(R.integer.menu_pin_peer)) {
            return !user.IsPinned() && !isRole && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
        }
        // Ids matched by none of the checks are shown, unlike the contact menu, where the default
        // is hidden.
        return true;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either one falls back to the
     * id.
     */
    private static void setMenuDialogTitle(String peerId, String peerName, MenuDialogConfiguration config) {
        if (TextUtils.isEmpty(peerName)) {
            config.setTitle(peerId);
        } else {
            config.setTitle(peerName);
        }
    }

    public static MenuDialogConfiguration buildContactDialog(Context context, final String peerId, String peerName, SimpleMenuDialogListener listener){
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        setMenuDialogTitle(peerId, peerName, config);
        config.setPeerId(peerId);

        final int[] ids = context.getResources().getIntArray(R.array.contact_menu_ids);
        String[] callTitles = context.getResources().getStringArray(R.array.contact_menu_titles);
        for (int i = 0; i < ids.length; i++) {
            if (isItemVisibleContactDialog(context,ids[i], peerId))
                config.addMenuItem(ids[i], callTitles[i]);
        }

        config.setMenuListener(listener);
        return config;
    }

    private static boolean isItemVisibleContactDialog(Context context, int id, String peerId) {
        // The call, join and AB entries are considered only while logged in online; otherwise they
        // reach the final return and are hidden.
        boolean loggedInState = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();

        if (loggedInState) {
            // Call and join depend on the contact's presence and exclude each other: a MULTIHOST
            // contact offers join, and any other status offers call.
            if (id == context.getResources().getInteger(R.integer.menu_contact_call))
                return (getContactsManager().GetContact(peerId).GetStatus() != PresenceStatus.MULTIHOST);
            else if (id == context.getResources().getInteger(R.integer.menu_contact_join))
                return (getContactsManager().GetContact(peerId).GetStatus() == PresenceStatus.MULTIHOST);
        }

        if (id == context.getResources().getInteger(R.integer.menu_contact_chat))
            return true;
        else if (id == context.getResources().getInteger(R.integer.menu_contact_information))
            return true;

        if (loggedInState) {
            if (id == context.getResources().getInteger(R.integer.menu_contact_add_to_ab))
                return !getContactsManager().IsInAB(peerId);
            else if (id == context.getResources().getInteger(R.integer.menu_contact_delete_from_ab)) {
                // A contact that is not editable does not get the delete entry here; the check
                // falls through to the notification checks and, when those do not match, returns
                // false.
                if (getContactsManager().GetContact(peerId).IsEditable()) {
                    return getContactsManager().IsInAB(peerId);
                }
            }
        }
        // The enable entry appears while the peer's one-to-one chat is muted and the disable entry
        // while it is not, so for a given chat exactly one of the two is offered.
        if (id == context.getResources().getInteger(R.integer.menu_contact_chat_notification_enable)) {
            String chatId = ChatManagerHelper.getP2PChatIdByPeer(peerId);
            return ChatManagerHelper.isMuteChatNotification(chatId);
        }
        else if (id == context.getResources().getInteger(R.integer.menu_contact_chat_notification_disable)) {
            String chatId = ChatManagerHelper.getP2PChatIdByPeer(peerId);
            return !ChatManagerHelper.isMuteChatNotification(chatId);
        }

        // Any id matched by none of the checks is hidden.
        return false;
    }

    private static IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    /**
     * The chat title from JniChatManager becomes the dialog title, with the chat id as the
     * fallback, and the chat id is stored under the peer-id extra key.
     */
    public static MenuDialogConfiguration buildABChatDialog(Context context, final String chatId, SimpleMenuDialogListener listener){
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        setMenuDialogTitle(chatId, JniChatManager.GetInstance().GetChatTitle(chatId), config);
        config.setPeerId(chatId);

        int[] ids = context.getResources().getIntArray(R.array.chat_menu_ids);
        String[] callTitles = context.getResources().getStringArray(R.array.chat_menu_titles);
        for (int i = 0; i < ids.length; i++) {
            if (isItemVisibleABChatDialog(context,ids[i], chatId))
                config.addMenuItem(ids[i], callTitles[i]);
        }

        config.setMenuListener(listener);
        return config;
    }

    private static boolean isItemVisibleABChatDialog(Context context, int id, String chatId) {
        // Starting a conference needs more than one participant; a null array counts as none and
        // hides the entry.
        if (id == context.getResources().getInteger(R.integer.chat_contact_start_conference)) {
            String[] participants = JniChatManager.GetInstance().GetParticipants(chatId);
            return participants != null && participants.length > 1;
        } else if(id == context.getResources().getInteger(R.integer.chat_notification_enable)) {
            return ChatManagerHelper.isMuteChatNotification(chatId);
        } else if(id == context.getResources().getInteger(R.integer.chat_notification_disable)) {
            return !ChatManagerHelper.isMuteChatNotification(chatId);
        }
        return true;
    }

    /**
     * Dialog for a conference from Address book tab
     * @param context current context
     * @param conferenceId conference id
     * @param conferenceTitle conference name
     * @param listener menu dialog listener
     * @return menu dialog configuration
     */
    public static MenuDialogConfiguration buildABConferenceDialog(Context context, final String conferenceId, String conferenceTitle, SimpleMenuDialogListener listener){
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        setMenuDialogTitle(conferenceId, conferenceTitle, config);
        config.setPeerId(conferenceId);

        final int[] ids = context.getResources().getIntArray(R.array.conference_item_menu_ids);
        String[] callTitles = context.getResources().getStringArray(R.array.conference_menu_titles);
        for (int i = 0; i < ids.length; i++) {
            if (isItemVisibleABConferenceDialog(context,ids[i], conferenceId))
                config.addMenuItem(ids[i], callTitles[i]);
        }
    
        config.setMenuListener(listener);
        return config;
    }

    /**
     * Accepts every id, so the conference menu shows each item from its resource array.
     */
    private static boolean isItemVisibleABConferenceDialog(Context context, int id, String chatId){
        return true;
    }
}
