/*
 * Event naming one chat and one message in it by chatId and msgId.
 */
package com.vc.events.chat;

public class EventOnMessageEdited {
    public final String chatId;
    public final String msgId;

    public EventOnMessageEdited(String chatId, String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
