/*
 * Immutable message carrying the chat id string it concerns.
 */
package com.vc.events.chat;

public class EventOnChatDraftAdded {
    public final String chatId;

    public EventOnChatDraftAdded(String chatId) {
        this.chatId = chatId;
    }
}
