/*
 * Decides whether the current user may perform each chat action by combining the global chat state
 * from JniChatManager with a per-chat permission set. Each can* method checks the state first; in
 * state 2 it reads one flag through getPermission, indexed by the ordinal of a Permissions
 * constant. Outside state 2 most actions are refused, while reading, clearing own history, sending
 * emoji and banning are allowed. Sending messages has its own rule, in which state 1 symmetric
 * chats depend on the matching group conference running. The class holds no state, and every call
 * queries the manager again.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;

public class ChatPermissionHelper {
    // Order matches the indices of the permission set returned by the chat manager
    private enum Permissions {
        read_msgs,
        send_text,
        add_part,
        remove_part,
        edit_own_msg,
        remove_own_msg_for_self,
        remove_own_msg_for_all,
        remove_anothers_msg_for_self,
        remove_anothers_msg_for_all,
        clear_history_for_self,
        clear_history_for_all,
        reply_to_msg,
        forward_msg,
        send_file,
        send_geolocation,
        send_contact,
        send_emoji,
        send_sticker,
        pin_msg,
        edit_chat_title,
        edit_chat_avatar,
        change_part_role,
        grant_permission_to_part,
        revoke_permission_from_part,
        ban_part,
        change_chat_owner
    }

    /**
     * State 2 needs a non-empty chatId and the send_text flag. State 1 allows any non-symmetric
     * chat, and allows a symmetric chat only while its conference is live. For example, state 1
     * with isSymmetricChat false returns true without looking at chatId.
     */
    public static boolean canSendMessages(String chatId, boolean isSymmetricChat){
        switch (JniChatManager.getChatState()) {
            case 2:
                return !chatId.isEmpty() && getPermission(chatId, Permissions.send_text);
            case 1:
                if (isSymmetricChat) {
                    return isMultiRecipientChatV1Alive(chatId);
                }
                return true;
        }
        // Any state other than 1 or 2 refuses sending.
        return false;
    }
    public static boolean canReadMessages(String chatId){
        // Unlike most checks, this one grants access whenever the state is not 2, and consults the
        // flag only in state 2.
        return JniChatManager.getChatState() != 2 ||
                getPermission(chatId, Permissions.read_msgs);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canAddParticipant(String chatId){
        // This is the pattern shared by the refusing checks: outside state 2 it returns false
        // without querying permissions, and in state 2 it returns the add_part flag.
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.add_part);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRemovePaticipant(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.remove_part);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canEditOwnMessage(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.edit_own_msg);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRemoveOwnMessageForSelf(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.remove_own_msg_for_self);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRemoveOwnMessageForAll(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.remove_own_msg_for_all);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRemoveAnotherMessageForSelf(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.remove_anothers_msg_for_self);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRemoveAnotherMessageForAll(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.remove_anothers_msg_for_all);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canClearHistoryForSelf(String chatId){
        // Like reading, clearing history for self is allowed in every state except 2, where the
        // flag decides.
        return JniChatManager.getChatState() != 2 ||
                getPermission(chatId, Permissions.clear_history_for_self);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canClearHistoryForAll(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.clear_history_for_all);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canReplyToMessage(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.reply_to_msg);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canForwardMessage(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.forward_msg);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canSendFile(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.send_file);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canSendGeoLocation(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.send_geolocation);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canSendContact(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.send_contact);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canSendEmoji(String chatId){
        // Emoji sending is also open outside state 2 and flag-controlled inside it.
        return JniChatManager.getChatState() != 2 ||
                getPermission(chatId, Permissions.send_emoji);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canSendSticker(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.send_sticker);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canPinMessage(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.pin_msg);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canEditChatTitle(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.edit_chat_title);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canEditChatAvatar(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.edit_chat_avatar);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canChangeParticipantRole(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.change_part_role);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canGrantPermissionToParticipant(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.grant_permission_to_part);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canBanParticipant(String chatId){
        // Banning follows the permissive pattern: true outside state 2, otherwise the ban_part
        // flag.
        return JniChatManager.getChatState() != 2 ||
                getPermission(chatId, Permissions.ban_part);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canRevokePermissionFromParticipant(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.revoke_permission_from_part);
    }
    @SuppressWarnings("SameReturnValue")
    public static boolean canChangeChatOwner(String chatId){
        return JniChatManager.getChatState() == 2 &&
                getPermission(chatId, Permissions.change_chat_owner);
    }
    // Internal
    private static boolean getPermission(final String chatId, final Permissions perm){
        // A null or empty id returns false without asking the manager for a permission set.
        if(chatId == null || chatId.isEmpty()) return false;
        // The constant's ordinal is the index into the set that GetPermissions returns for this
        // chat.
        return JniChatManager.GetInstance().GetPermissions(chatId).get(perm.ordinal());
    }
    /**
     * True only when a conference is running, it is a group call, and its id equals chatId. All
     * three values are fetched before being combined.
     */
    public static boolean isMultiRecipientChatV1Alive(String chatId) {
        boolean isConferenceRunning = VCEngine.getManagers().getAppLogic().getConferenceManager().isConference();
        boolean isGroupCall = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();
        boolean isCurrentCall = chatId.equals(FSM.GetConferenceId());
        boolean isChatForCurrentConf = isConferenceRunning && isGroupCall && isCurrentCall;
        return isChatForCurrentConf;
    }
}
