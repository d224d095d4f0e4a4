/*
 * Event pairing a chat id with one JniChatItem, both stored by reference exactly as given.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventGetItemCallback {
    public final String ChatId;
    public final JniChatItem item;

    public EventGetItemCallback(String chatId, JniChatItem item) {
        this.ChatId = chatId;
        this.item = item;
    }
}
