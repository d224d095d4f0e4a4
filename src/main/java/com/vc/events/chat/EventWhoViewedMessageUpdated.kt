/*
 * Holds a chat id, a message id and an array of call id strings.
 */
package com.vc.events.chat

class EventWhoViewedMessageUpdated(
    val chatId: String,
    val msgId: String,
    val callIds: Array<String>
)
