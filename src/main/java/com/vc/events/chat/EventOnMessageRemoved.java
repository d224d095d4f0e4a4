/*
 * Immutable message naming one message by chat id and message id.
 */
package com.vc.events.chat;

public class EventOnMessageRemoved {
    public final String chatId;
    public final String msgId;

    public EventOnMessageRemoved(String chatId, String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
