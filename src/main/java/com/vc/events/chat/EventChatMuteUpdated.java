/*
 * Immutable event that carries a chat id and that chat's new mute flag.
 */
package com.vc.events.chat;

public class EventChatMuteUpdated {
    public final String chatId;
    public final boolean mute;

    public EventChatMuteUpdated(String chatId, boolean mute) {
        this.chatId = chatId;
        this.mute = mute;
    }
}
