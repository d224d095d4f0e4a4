/*
 * Immutable message carrying the id of a single chat.
 */
package com.vc.events.chat;

public class EventOnChatHistoryCleared {
    public final String chatId;

    public EventOnChatHistoryCleared(String chatId) {
        this.chatId = chatId;
    }
}
