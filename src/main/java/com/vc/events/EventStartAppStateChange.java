/*
 * Carries one final flag named moveToForeground, set once by the constructor.
 */
package com.vc.events;

public class EventStartAppStateChange {
    public final boolean moveToForeground;

    public EventStartAppStateChange(boolean moveToForeground) {
        this.moveToForeground = moveToForeground;
    }
}
