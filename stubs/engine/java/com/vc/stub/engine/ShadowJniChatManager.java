// Stand-in for the natives of com.vc.jnilib.chat.JniChatManager: the engine's chats, answered from StandInChat.
package com.vc.stub.engine;

import android.graphics.Bitmap;

import com.vc.jnilib.chat.JniChatDraft;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniPersonalContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.BitSet;

@Implements(value = JniChatManager.class)
public class ShadowJniChatManager {

    private static StandInChat chat() {
        return StandInServer.get().chat;
    }

    @Implementation
    protected boolean IsJniChatManagerReady() {
        return StandInServer.get().loggedIn != null;
    }

    @Implementation
    protected String PeerIdChat(String callId) {
        // Only a user's id has a chat with the account; any other id (a chat's own one) has none.
        return StandInServer.get().user(callId) == null ? "" : chat().chatWith(callId);
    }

    @Implementation
    protected String ChatPeerId(String chatId) {
        return chat().peerOf(chatId);
    }

    @Implementation
    protected int GetChatTypeNative(String chatId) {
        return chat().type(chatId).ordinal();
    }

    @Implementation
    protected String[] GetParticipants(String chatId) {
        return Arrays.stream(chat().participants(chatId)).map(l -> l + "@" + StandInServer.get().host).toArray(String[]::new);
    }

    @Implementation
    protected String GetChatTitle(String chatId) {
        StandInServer.User peer = StandInServer.get().user(chat().peerOf(chatId));
        return peer == null ? "" : peer.displayName;
    }

    @Implementation
    protected BitSet GetPermissions(String chatId) {
        return chat().permissions(chatId);
    }

    @Implementation
    protected boolean IsChatExist(String chatId) {
        return chat().isMine(chatId);
    }

    @Implementation
    protected boolean CanWriteToChat(String chatId) {
        return chat().isMine(chatId);
    }

    @Implementation
    protected boolean IsChatEmpty(String chatId) {
        return chat().isEmpty(chatId);
    }

    /** Text goes out as typed. */
    @Implementation
    protected String MsgTextFromInput(String text, String recepient) {
        return text;
    }

    @Implementation
    protected String StyledMsgText(String initialText) {
        return initialText;
    }

    @Implementation
    protected static String ReplaceTags(String text) {
        return text;
    }

    @Implementation
    protected void SendMessage(String chatId, String text, String toCallId) {
        chat().sendText(chatId, text);
    }

    @Implementation
    protected void SendForwardMessage(String chatId, JniChatItem item, String toCallId) {
        chat().forward(chatId, item);
    }

    /** The callers pass (chat, answered message, text, recipient, the answered text, its chat's peer). */
    @Implementation
    protected void ReplyToMessage(String chatId, String msgId, String text, String toCallId, String messageToReply, String messageToCallId) {
        chat().reply(chatId, msgId, text, messageToReply);
    }

    /** The callers pass (chat, file path, recipient, MIME type, preview, width, height). */
    @Implementation
    protected void SendFileMessage(String chatId, String filePath, String toCallId, String mime, Bitmap image, int width, int height) {
        chat().sendFile(chatId, filePath);
    }

    /** The callers pass (chat, text, recipient, the point in micro-degrees, its name, the map image's size, its bytes and type). */
    @Implementation
    protected void SendGeo(String chatId, String convid, String toCallId, long latitude, long longitude, String geoName, int width, int height, byte[] image, String type) {
        chat().sendGeo(chatId, latitude, longitude, geoName, image);
    }

    @Implementation
    protected void DeleteMessage(String chatId, String msgId, boolean deleteForBoth) {
        chat().delete(chatId, msgId);
    }

    @Implementation
    protected boolean GetItems(String chatId, String idFrom, int chatItemId, boolean dbOnly) {
        return chat().getItems(chatId, chatItemId);
    }

    @Implementation
    protected JniChatItem[] GetLastItems(String chatId, int limit) {
        return chat().lastItems(chatId, limit);
    }

    @Implementation
    protected JniChatItem GetItem(String chatId, String itemId) {
        return chat().item(chatId, itemId);
    }

    @Implementation
    protected JniChatItem GetLastMessage(String chatId) {
        return chat().last(chatId);
    }

    @Implementation
    protected long GetNumberOfUnreadMessages(String chatId) {
        return chat().unread(chatId);
    }

    @Implementation
    protected void ChangeReadMarker(String chatId, String itemId) {
        chat().markRead(chatId, itemId);
    }

    @Implementation
    protected String GetUserReadMarker(String chatId) {
        return chat().readMarker(StandInServer.get().loggedIn == null ? "" : StandInServer.get().loggedIn.login, chatId);
    }

    /** The other party's marker. */
    @Implementation
    protected String GetChatReadMarker(String chatId) {
        return chat().readMarker(StandInServer.get().shortId(chat().peerOf(chatId)), chatId);
    }

    @Implementation
    protected JniPersonalContext GetChat(String chatId) {
        return chat().context(chatId);
    }

    @Implementation
    protected JniPersonalContext[] GetSomeChats(int from, int to) {
        JniPersonalContext[] all = chat().contexts();
        return Arrays.copyOfRange(all, Math.min(from, all.length), Math.min(Math.max(to, from), all.length));
    }

    @Implementation
    protected JniChatDraft GetChatDraft(String chatId) {
        return chat().draft(chatId);
    }

    @Implementation
    protected void UpdateDraft(String chatId, JniChatDraft draft, int draftSending) {
        chat().setDraft(chatId, draft);
    }
}
