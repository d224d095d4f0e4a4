/*
 * Enumerates the nine actions, from REPLY to SHARE, that a chat popup can offer.
 */
package com.vc.events.chat;

public enum ChatPopupActions {
    REPLY,
    EDIT,
    COPY,
    FORWARD,
    DELETE,
    SELECT,
    SAVE_TO_GALLERY,
    SAVE_TO_DOWNLOADS,
    SHARE,
    ;
}
