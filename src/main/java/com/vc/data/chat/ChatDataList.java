/*
 * Turns arrays of native chat records into ChatData lists, using a new ChatDataCreator for each
 * entry.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.data.ChatV2PageJni;

import java.util.ArrayList;

public class ChatDataList
{
    /**
     * A null array gives an empty list. Chats without a last message are dropped, and each kept
     * chat has its unread count replaced with the value from ChatManagerHelper.getUnreadCountOld.
     */
    public static ArrayList<ChatData> create(ChatV2PageJni[] chatV2PageJnis)
    {
        ArrayList<ChatData> chatDataList = new ArrayList<>(chatV2PageJnis != null ? chatV2PageJnis.length : 0);
        if (chatV2PageJnis != null)
        {
            for (ChatV2PageJni chatV2PageJni : chatV2PageJnis)
            {
                ChatData chatData = new ChatDataCreator().create(chatV2PageJni);
                if (chatData.lastMessage == null)
                    continue;

                chatData.unreadCount = ChatManagerHelper.getUnreadCountOld(chatData.chatId);
                chatDataList.add(chatData);
            }
        }

        return chatDataList;
    }

    /**
     * Keeps every entry, with no filtering and no unread count change; the array must not be null,
     * since its length sizes the list.
     */
    public static ArrayList<ChatData> create(JniPersonalContext[] jniPersonalContexts)
    {
        ArrayList<ChatData> chatDataList = new ArrayList<>(jniPersonalContexts.length);
        for (JniPersonalContext jniSomeChat : jniPersonalContexts)
        {
            ChatData chatData = new ChatDataCreator().create(jniSomeChat);
            chatDataList.add(chatData);
        }
        return chatDataList;
    }
}
