/*
 * Pairs a conference id with a chat id in two final fields set once by the constructor.
 */
package com.vc.events;

/**
 * Event to open linked chat.
 */
public class EventLinkedChatToConf {
    public final String ConfId;
    public final String ChatId;

    public EventLinkedChatToConf(final String confId, final String chatId) {
        ConfId = confId;
        ChatId = chatId;
    }
}
