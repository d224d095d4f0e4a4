/*
 * Immutable message carrying one chat id, fixed when built.
 */
package com.vc.events.chat;

public class EventOnChatTitleChanged {
    public final String chatId;

    public EventOnChatTitleChanged(String chatId) {
        this.chatId = chatId;
    }
}
