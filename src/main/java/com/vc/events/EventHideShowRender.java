/*
 * Immutable message whose single boolean says whether to hide.
 */
package com.vc.events;

public class EventHideShowRender {
    public final boolean hide;

    public EventHideShowRender(boolean hide) {
        this.hide = hide;
    }
}
