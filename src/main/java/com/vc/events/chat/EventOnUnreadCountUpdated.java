/*
 * Immutable message pairing a chat id with its integer unread count.
 */
package com.vc.events.chat;

public class EventOnUnreadCountUpdated {
    public final String chatId;
    public final int count;

    public EventOnUnreadCountUpdated(String chatId, int count) {
        this.chatId = chatId;
        this.count = count;
    }
}
