/*
 * Holds a single read-only chat id string that is set at construction.
 */
package com.vc.events.chat

class EventOnUnCreatedChatDraftRemoved(
    val chatId: String
)
