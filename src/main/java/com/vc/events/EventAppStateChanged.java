/*
 * Immutable event with foreground, first-change and in-conference flags.
 */
package com.vc.events;

public class EventAppStateChanged {
    public final boolean AppForeground;
    public final boolean FirstStateChange;
    public final boolean InConference;
    public EventAppStateChanged(boolean foreground, boolean firstChange, boolean inConference) {
        AppForeground = foreground;
        FirstStateChange = firstChange;
        InConference = inConference;
    }
}
