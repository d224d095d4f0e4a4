/*
 * Event holding one chat id in the final field ChatId.
 */
package com.vc.events.chat;

public class EventFavoritesChatCreated {
    public final String ChatId;

    public EventFavoritesChatCreated(String chatId) {
        ChatId = chatId;
    }
}
