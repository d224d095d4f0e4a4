/*
 * Immutable message carrying one JniChatItem, stored as passed to the constructor.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnMessageAdded {
    public final JniChatItem jniChatItem;

    public EventOnMessageAdded(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
