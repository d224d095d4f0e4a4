/*
 * Holds one chat's display data, built from native chat records, together with its ChatDraft so
 * that chats can be ordered by the later of the last message time and the draft time.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

public class ChatData
{
    public String chatId;
    public JniChatTypes.ChatType type;
    public String peerId;
    public String  chatReadMarker;
    public String  userReadMarker;
    public byte[]  avatar;
    public JniChatItem lastMessage;
    public int     unreadCount;
    public String  title;
    public boolean isMuted;
    private ChatDraft chatDraft;

    private long lastMessageTime;

    public String ownerId;

    /**
     * The int type is converted with ChatType.FromInt and ownerId starts as the peer id. The mute
     * state and the draft are read from the native side only here, so later changes there need a
     * new ChatData.
     */
    public ChatData(
            String    chatId,
            String    title,
            int       type,
            String    peerId,
            byte[]    avatar,
            JniChatItem lastMessage,
            String    chatReadMarker,
            String    userReadMarker,
            int       unreadCount)
    {
        this.chatId = chatId;
        this.title  = title;
        this.type   = JniChatTypes.ChatType.FromInt(type);
        this.peerId = peerId;
        this.ownerId = peerId;
        this.avatar = avatar;
        this.lastMessage      = lastMessage;
        this.chatReadMarker   = chatReadMarker;
        this.userReadMarker   = userReadMarker;
        this.unreadCount      = unreadCount;
        this.isMuted          = ChatManagerHelper.isMuteChatNotification(chatId);

        chatDraft = new ChatDraft(chatId);

        this.lastMessageTime = getTime();
    }

    /**
     * Caches the last message time (0 without a last message) and returns the draft time instead
     * only when a draft exists and is strictly later: a message at 100 with a draft at 150 gives
     * 150, and with a draft at 80 gives 100.
     */
    public long getTime()
    {
        lastMessageTime = lastMessage != null ?  lastMessage.time : 0;

        if (chatDraft.isDraftExists())
            if(chatDraft.getDraftTime() > lastMessageTime)
                return chatDraft.getDraftTime();

        return lastMessageTime;
    }

    public boolean isP2P()
    {
        return type == JniChatTypes.ChatType.p2p;
    }

    public boolean isFavouritesChat()
    {
        return type == JniChatTypes.ChatType.favorites;
    }

    public boolean isFavouriteChatAndEmpty()
    {
        // A favourites chat without a last message counts as empty.
        return isFavouritesChat() && (lastMessage == null || (lastMessage.type == JniChatTypes.ItemType.ITText && lastMessage.text.isEmpty()));
    }

    public void setDraft(ChatDraft chatDraft)
    {
        this.chatDraft = chatDraft;
    }

    public ChatDraft getChatDraft()
    {
        return chatDraft;
    }
}
