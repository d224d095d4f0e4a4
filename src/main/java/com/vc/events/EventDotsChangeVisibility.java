/*
 * Immutable message with one boolean telling whether to hide.
 */
package com.vc.events;

public class EventDotsChangeVisibility {
    public final boolean hide;

    public EventDotsChangeVisibility(boolean hide) {
        this.hide = hide;
    }
}
