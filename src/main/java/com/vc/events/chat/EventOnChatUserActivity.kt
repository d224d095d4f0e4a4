/*
 * Pairs a chat id with a ChatUserActivity array; the array's elements stay replaceable.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.ChatUserActivity

class EventOnChatUserActivity(
    val chatId: String,
    val arc: Array<ChatUserActivity>
)
