/*
 * Static helpers check the engine's chat state on every call and pick the matching query. The new
 * API works by chat id and offset; the old one works by pages and their last messages. Results
 * come back as ChatData, JniChatItem lists or plain ids, with null or empty engine answers turned
 * into null, "" or empty lists. The item helpers classify chat items by type, counting a file by
 * its MIME type or, failing that, its file name.
 */
package com.vc.jnilib.chat;

import android.text.TextUtils;

import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.chat.ChatDataList;
import com.vc.data.chat.Files.FileType;
import com.vc.jnilib.FSM;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.ChatV2PageJni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Chat queries over JniChatManager for both chat APIs. In the old API a P2P chat's id is the
 * peer id.
 */
public class ChatManagerHelper {
    /**
     * Page size for the new API; page n asks for the first n * 10 chats, not just the nth ten.
     */
    private static final int CHATS_ON_PAGE = 10;

    /**
     * Fetches the singleton on each call rather than caching it.
     */
    private static JniChatManager manager() {
        return JniChatManager.GetInstance();
    }

    /**
     * Read anew on each call, so a switch of chat state applies to the next query.
     */
    public static boolean isNewChatApi() {
        return JniChatManager.getChatState() == JniChatManager.ChatState.NEW_CHAT;
    }

    /**
     * Page n holds up to n * 10 chats in the new API; the old API gives the pages of pageType.
     */
    public static ArrayList<ChatData> getChatsDataList(int pageN, int pageType) {
        if (isNewChatApi()) {
            // Always starts from offset 0: pageN 3 asks for up to 30 chats. A pageN above
            // Integer.MAX_VALUE / 10 would overflow the count.
            JniPersonalContext[] chats = manager().GetSomeChats(0, pageN * CHATS_ON_PAGE);
            return chats != null ? ChatDataList.create(chats) : new ArrayList<>();
        }
        // The old API ignores pageN and returns the pages of the given pageType.
        return ChatDataList.create(manager().GetPages(pageType));
    }

    /**
     * Null when the chat is not known.
     */
    public static ChatData getChatData(String chatId) {
        // A null or empty id returns null without asking the engine.
        if (TextUtils.isEmpty(chatId))
            return null;
        if (isNewChatApi()) {
            JniPersonalContext context = manager().GetChat(chatId);
            return context != null ? new ChatDataCreator().create(context) : null;
        }
        // The old API has no lookup by id, so the pages of type 0 are scanned for a matching
        // chatId.
        for (ChatData chatData : ChatDataList.create(manager().GetPages(0)))
            if (chatId.equals(chatData.chatId))
                return chatData;
        return null;
    }

    /**
     * Deletes every chat for this user only; the old API closes every page.
     */
    public static void deleteAllChats() {
        // 214748364 pages times 10 gives 2147483640, the largest such count that stays inside an
        // int, so the new API returns every chat. The old API gets pageType 0.
        for (ChatData chatData : getChatsDataList(Integer.MAX_VALUE / CHATS_ON_PAGE, 0)) {
            // In the old API each entry is a page, closed by its id; the switch below runs only
            // for the new API.
            if (!isNewChatApi()) {
                manager().ClosePage(chatData.chatId);
                continue;
            }
            // Any type other than p2p and favorites falls to DeleteGroupChat.
            switch (chatData.type) {
                case p2p:
                    manager().DeleteP2PChat(chatData.chatId, false);
                    break;
                case favorites:
                    manager().DeleteFavoritesChat(chatData.chatId);
                    break;
                default:
                    manager().DeleteGroupChat(chatData.chatId, true);
                    break;
            }
        }
    }

    public static String getChatIdByPeerId(String peerId) {
        // The old API is the identity, so "x" maps to "x"; the new API asks the engine.
        return isNewChatApi() ? manager().PeerIdChat(peerId) : peerId;
    }

    public static String getP2PChatIdByPeer(String peerId) {
        // Same result as getChatIdByPeerId in both APIs.
        return getChatIdByPeerId(peerId);
    }

    public static String getPeerIdByChatId(String chatId) {
        // Inverse of getChatIdByPeerId; the identity in the old API.
        return isNewChatApi() ? manager().ChatPeerId(chatId) : chatId;
    }

    public static String getLinkedChatIdForCurrentCall() {
        // Asks for the chat tied to the conference that FSM reports as current.
        return manager().GetLinkedChat(FSM.GetConferenceId());
    }

    public static String getGroupChatTitle(String chatId) {
        String title = manager().GetChatTitle(chatId);
        // A null title from the engine becomes "".
        return title != null ? title : "";
    }

    public static boolean isP2PChat(String chatId) {
        return manager().GetChatType(chatId) == JniChatTypes.ChatType.p2p;
    }

    public static boolean isFavouriteChat(String chatId) {
        return manager().GetChatType(chatId) == JniChatTypes.ChatType.favorites;
    }

    public static boolean isMuteChatNotification(String chatId) {
        // A null or empty id counts as not muted and skips the engine call.
        return !TextUtils.isEmpty(chatId) && manager().GetMuteFromChatSettings(chatId);
    }

    public static boolean isChatEmpty(String chatId) {
        return manager().IsChatEmpty(chatId);
    }

    public static boolean canWriteToChat(String chatId, boolean isSymmetricChat) {
        return ChatPermissionHelper.canSendMessages(chatId, isSymmetricChat);
    }

    public static int getUnreadCountOld(String chatId) {
        // The engine's count is cast to int.
        return (int) manager().GetNumberOfUnreadMessages(chatId);
    }

    public static String getUserReadMarkerItemId(String chatId) {
        return manager().GetUserReadMarker(chatId);
    }

    /**
     * Marks the chat read up to the message; the old API marks the whole page.
     */
    public static void setReadDoneToChat(String chatId, String msgId) {
        if (isNewChatApi())
            manager().ChangeReadMarker(chatId, msgId);
        else
            manager().SetReadDoneForPageId(chatId);
    }

    public static boolean GetItems(String chatId, String idFrom, int count, boolean dbOnly) {
        return manager().GetItems(chatId, idFrom, count, dbOnly);
    }

    public static JniChatItem getItem(String chatId, String itemId) {
        return manager().GetItem(chatId, itemId);
    }

    public static void deleteMessage(String chatId, String msgId, boolean deleteForBoth) {
        manager().DeleteMessage(chatId, msgId, deleteForBoth);
    }

    /**
     * The last n messages of an old-API page.
     */
    public static List<JniChatItem> getLastItemsN(boolean isMultiRecipient, String pageId, int n) {
        ChatV2MessageJni[] messages = manager().GetLastNMes(isMultiRecipient, pageId, n);
        // A null answer yields an immutable empty list, so callers must not add to it.
        if (messages == null)
            return Collections.emptyList();
        List<JniChatItem> items = new ArrayList<>(messages.length);
        for (ChatV2MessageJni message : messages) {
            JniChatItem item = new JniChatItem(message, isMultiRecipient);
            // Items without a chat id take the page id, so later lookups by chatId, such as in
            // isP2PChatItem, have one.
            if (item.chatId.isEmpty())
                item.setChatId(pageId);
            items.add(item);
        }
        return items;
    }

    public static JniChatItem getLastItemOfChatOld(boolean isMultiRecipient, String pageId) {
        // Takes the last element of what the engine returns for n = 1; null when nothing came
        // back.
        List<JniChatItem> items = getLastItemsN(isMultiRecipient, pageId, 1);
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * Item type from a MIME type: image, video, audio, else file.
     */
    public static JniChatTypes.ItemType castToType(String mimeType) {
        // Lowercased with Locale.US, so "IMAGE/PNG" matches; null becomes "" and falls through to
        // ITFile. Example: "audio/ogg" gives ITVoice.
        String mime = mimeType != null ? mimeType.toLowerCase(Locale.US) : "";
        if (mime.startsWith("image/"))
            return JniChatTypes.ItemType.ITImage;
        if (mime.startsWith("video/"))
            return JniChatTypes.ItemType.ITVideo;
        if (mime.startsWith("audio/"))
            return JniChatTypes.ItemType.ITVoice;
        return JniChatTypes.ItemType.ITFile;
    }

    /**
     * A file item counts as the kind of its content (MIME type, else the file name); other items
     * keep their type.
     */
    public static JniChatTypes.ItemType considerAsType(JniChatItem item) {
        JniFileInfo fileInfo = item.GetFileInfo();
        // Without file info the item's own type stands.
        if (fileInfo == null)
            return item.type;
        // The name is used only when the MIME type is null or empty and a name exists. For
        // example, mime "" with name null keeps "" and gives ITFile.
        String mime = TextUtils.isEmpty(fileInfo.mime) && fileInfo.name != null ? FileType.getFullMimeType(fileInfo.name) : fileInfo.mime;
        return castToType(mime);
    }

    public static boolean isChatFileItem(JniChatItem item) {
        // True for any item carrying file info, whatever its type.
        return item.GetFileInfo() != null;
    }

    public static boolean isChatImageItem(JniChatItem item) {
        return considerAsType(item) == JniChatTypes.ItemType.ITImage;
    }

    public static boolean isChatPartActionItem(JniChatItem item) {
        // Participant changes: add, remove or leave.
        return item.type == JniChatTypes.ItemType.ITAddPart || item.type == JniChatTypes.ItemType.ITRemovePart
                || item.type == JniChatTypes.ItemType.ITLeaveChat;
    }

    public static boolean isChatNameActionItem(JniChatItem item) {
        // Title or avatar edits.
        return item.type == JniChatTypes.ItemType.ITEditChatTitle || item.type == JniChatTypes.ItemType.ITEditChatAvatar;
    }

    public static boolean isInfoActionItem(JniChatItem item) {
        // Any of the five action types above.
        return isChatPartActionItem(item) || isChatNameActionItem(item);
    }

    /**
     * Items built from old-API messages carry their chat type; others are looked up by chat.
     */
    public static boolean isP2PChatItem(JniChatItem item) {
        // undef means the item kept no chat type, so the engine is asked about its chatId.
        if (item.fwdChatType != JniChatTypes.ChatType.undef)
            return item.fwdChatType == JniChatTypes.ChatType.p2p;
        return isP2PChat(item.chatId);
    }
}
