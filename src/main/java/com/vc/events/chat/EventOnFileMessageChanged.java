/*
 * Immutable message pinpointing one message by chat id and message id strings.
 */
package com.vc.events.chat;

public class EventOnFileMessageChanged {
    public final String chatId;
    public final String msgId;

    public EventOnFileMessageChanged(String chatId, String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
