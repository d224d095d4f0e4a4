/*
 * Immutable message naming one chat by its id string.
 */
package com.vc.events.chat;

public class EventOnChatAdded {
    public final String chatId;

    public EventOnChatAdded(String chatId) {
        this.chatId = chatId;
    }
}
