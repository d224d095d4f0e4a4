/*
 * Builds one ChatIntentData from its three constructor arguments at construction and exposes it as
 * a final field.
 */
package com.vc.events;

import com.vc.data.chat.ChatIntentData;

/**
 * Event to open chat fragment.
 */
public class EventShowChatFragment {
    public final ChatIntentData chatIntentData;

    public EventShowChatFragment(final String chatId, final boolean isP2Pchat, final String id) {
        chatIntentData = new ChatIntentData(chatId, isP2Pchat, id);
    }
}
