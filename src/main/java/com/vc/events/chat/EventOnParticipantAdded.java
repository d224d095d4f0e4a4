/*
 * Immutable message pairing a chat id string with the JniParticipant added to it, both fixed at
 * construction.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniParticipant;

public class EventOnParticipantAdded {
    public final String chatId;
    public final JniParticipant participant;

    public EventOnParticipantAdded(String chatId, JniParticipant participant) {
        this.chatId = chatId;
        this.participant = participant;
    }
}
