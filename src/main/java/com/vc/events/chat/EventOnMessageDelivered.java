/*
 * Immutable message holding a chat id and the message's old id string.
 */
package com.vc.events.chat;

public class EventOnMessageDelivered {
    public final String chatId;
    public final String oldMsgId;

    public EventOnMessageDelivered(String chatId, String oldMsgId) {
        this.chatId = chatId;
        this.oldMsgId = oldMsgId;
    }
}
