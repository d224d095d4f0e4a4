/*
 * Immutable message carrying one JniChatItem reference, fixed at construction time.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnNewMessageReceived {
    public final JniChatItem jniChatItem;

    public EventOnNewMessageReceived(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
