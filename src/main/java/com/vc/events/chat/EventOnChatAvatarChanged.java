/*
 * Immutable message carrying one chat id, set at construction.
 */
package com.vc.events.chat;

public class EventOnChatAvatarChanged {
    public final String chatId;

    public EventOnChatAvatarChanged(String chatId) {
        this.chatId = chatId;
    }
}
