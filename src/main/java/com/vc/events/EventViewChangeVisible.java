/*
 * Event asking for a view, picked by integer identifier, to be shown or hidden.
 */
package com.vc.events;

public class EventViewChangeVisible {
    public static final int SELFIEW = 411;
    public final int viewId;
    public final boolean visible;

    public EventViewChangeVisible(int viewId, boolean visible) {
        this.viewId = viewId;
        this.visible = visible;
    }
}
