/*
 * Immutable message carrying the id string of one chat.
 */
package com.vc.events.chat;

public class EventChatPermissionsUpdated {
    public final String chatId;

    public EventChatPermissionsUpdated(String chatId) {
        this.chatId = chatId;
    }
}
