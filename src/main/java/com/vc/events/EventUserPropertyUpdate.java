package com.vc.events;

/**
 * Event to notify about user changed.
 */
public class EventUserPropertyUpdate {
    public final int Reason;

    /**
     * The reason code is stored as given, and no values are checked.
     */
    public EventUserPropertyUpdate(int reason) {
        Reason = reason;
    }
}
