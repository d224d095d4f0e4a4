/*
 * Immutable message whose one boolean tells whether items are loading.
 */
package com.vc.events.chat;

public class EventOnChatItemsLoad {
    public final boolean loading;

    public EventOnChatItemsLoad(boolean loading) {
        this.loading = loading;
    }
}
