/*
 * Immutable message carrying the id string of one chat.
 */
package com.vc.events.chat;

public class EventOnOwnGroupChatCreated {
    public final String chatId;

    public EventOnOwnGroupChatCreated(String chatId) {
        this.chatId = chatId;
    }
}
