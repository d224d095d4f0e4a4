package com.vc.listeners;

/**
 * The element of a contact item that was clicked.
 */
public enum ContactElementType {
    AVATAR,
    CHAT_NOTIFICATION,
    CALL_NOTIFICATION,
    ADD_CONTACT,
    DELETE_CONTACT,
    GROUP_CHAT
}
