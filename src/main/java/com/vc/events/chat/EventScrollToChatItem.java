/*
 * Immutable message carrying the id string of the target item.
 */
package com.vc.events.chat;

public class EventScrollToChatItem {
    public final String itemId;

    public EventScrollToChatItem(String itemId) {
        this.itemId = itemId;
    }
}
