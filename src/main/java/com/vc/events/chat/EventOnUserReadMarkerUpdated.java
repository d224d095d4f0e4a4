/*
 * Immutable message carrying one chat id set at construction.
 */
package com.vc.events.chat;

public class EventOnUserReadMarkerUpdated {
    public final String chatId;

    public EventOnUserReadMarkerUpdated(String chatId) {
        this.chatId = chatId;
    }
}
