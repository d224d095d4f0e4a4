package com.vc.events;

/**
 * Event to notify about server unavailable.
 */
public class EventServerUnavailable {
    /**
     * Carries no data; posting the event is the whole signal.
     */
    public EventServerUnavailable() {
    }
}
