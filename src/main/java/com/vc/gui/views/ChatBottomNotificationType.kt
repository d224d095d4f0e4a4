package com.vc.gui.views

/**
 * Kinds of chat notice that ChatBottomNotification.show maps to an icon and text.
 */
enum class ChatBottomNotificationType {
    FORWARD_TO_FAV_CHAT,
    MESSAGE_WAS_DELETED,
    CHAT_WAS_MUTED,
    CHAT_WAS_UNMUTED,
    MESSAGE_IS_UNAVAILABLE
}
