/*
 * Immutable message naming one chat by its id string.
 */
package com.vc.events.chat;

public class EventOnParticipantsUpdated {
    public final String chatId;

    public EventOnParticipantsUpdated(String chatId) {
        this.chatId = chatId;
    }
}
