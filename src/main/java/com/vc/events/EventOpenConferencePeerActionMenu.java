package com.vc.events;

/**
 * Event to show menu for peer in conference
 */
public class EventOpenConferencePeerActionMenu {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public EventOpenConferencePeerActionMenu() {
    }
}
