/*
 * Event holding one chat id, chatId, whose read marker was updated.
 */
package com.vc.events.chat;

public class EventOnChatReadMarkerUpdated {
    public final String chatId;

    public EventOnChatReadMarkerUpdated(String chatId) {
        this.chatId = chatId;
    }
}
