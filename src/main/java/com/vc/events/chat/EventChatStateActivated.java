/*
 * Immutable message carrying one integer chat state code, fixed at construction.
 */
package com.vc.events.chat;

public class EventChatStateActivated {
    public final int chatState;

    public EventChatStateActivated(int chatState) {
        this.chatState = chatState;
    }
}
