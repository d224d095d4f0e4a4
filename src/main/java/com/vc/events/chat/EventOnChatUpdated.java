/*
 * Immutable message naming one chat by its id string.
 */
package com.vc.events.chat;

public class EventOnChatUpdated {
    public final String chatId;

    public EventOnChatUpdated(String chatId) {
        this.chatId = chatId;
    }
}
