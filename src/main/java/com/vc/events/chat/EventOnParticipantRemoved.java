/*
 * Immutable message pairing a chat id with a call id string.
 */
package com.vc.events.chat;

public class EventOnParticipantRemoved {
    public final String chatId;
    public final String callId;

    public EventOnParticipantRemoved(String chatId, String callId) {
        this.chatId = chatId;
        this.callId = callId;
    }
}
