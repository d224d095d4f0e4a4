/*
 * Enumerates the actions a chat message menu can offer.
 */
package com.vc.data.chat

enum class MessageMenuItems{
    REPLY,
    EDIT,
    FORWARD,
    COPY,
    SAVE_TO_GALLERY,
    SAVE_TO_DOWNLOADS,
    SHARE,
    DELETE,
    SELECT;
}
