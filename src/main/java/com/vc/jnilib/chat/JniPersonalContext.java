/*
 * Immutable per-user view of one chat. It holds the owner, chat id, title, type, conference id,
 * both read markers, unread count, last message, draft with its timestamp, pin, mute and
 * mark-as-unread flags, and a related chat item. Objects are built only through the private
 * constructor. Only the type is converted; every other argument is stored as given, without null
 * checks.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.chat.JniChatTypes.ChatType;

public class JniPersonalContext {
    public final String owner;
    public final String chatId;
    public final String title;
    public final ChatType type;
    public final String confId;
    public final String chatReadMarker;
    public final String userReadMarker;
    public final int unreadCount;
    public final JniLastMessage lastMessage;
    public final JniChatDraft draft;
    public final long draftUpdateTimestamp;

    public final boolean pin;
    public final boolean mute;
    public final boolean markAsUnread;

    public final JniChatItem chatItem;

    private JniPersonalContext(String owner, String chatId, String title, int type, String confId, String chatReadMarker, String userReadMarker, int unreadCount, JniLastMessage lastMessage, JniChatDraft draft, long draftUpdateTimestamp, boolean pin, boolean mute, boolean markAsUnread, JniChatItem chatItem) {
        this.owner = owner;
        this.chatId = chatId;
        this.title = title;
        // The type int is a position in ChatType: 5 gives favorites, and 9 or -1 give undef.
        this.type = ChatType.FromInt(type);
        this.confId = confId;
        this.chatReadMarker = chatReadMarker;
        this.userReadMarker = userReadMarker;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        this.draft = draft;
        this.draftUpdateTimestamp = draftUpdateTimestamp;
        this.pin = pin;
        this.mute = mute;
        this.markAsUnread = markAsUnread;
        this.chatItem = chatItem;
    }
}
