/*
 * Immutable message identifying one chat by its id string.
 */
package com.vc.events.chat;

public class EventOnChatDeleted {
    public final String chatId;

    public EventOnChatDeleted(String chatId) {
        this.chatId = chatId;
    }
}
