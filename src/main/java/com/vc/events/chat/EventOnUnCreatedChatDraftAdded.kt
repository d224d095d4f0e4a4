/*
 * Wraps one read-only ChatData object that is given at construction.
 */
package com.vc.events.chat

import com.vc.data.chat.ChatData

class EventOnUnCreatedChatDraftAdded(
    val chatData: ChatData
)
