/*
 * Wraps one read-only JniChatItem; as a plain class, equality is by identity.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatItem

class EventOnMessageReceived(
    val jniChatItem: JniChatItem
)
