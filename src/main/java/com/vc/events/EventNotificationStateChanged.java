/*
 * Immutable message carrying one action string, fixed at construction.
 */
package com.vc.events;

public class EventNotificationStateChanged {
    public final String Action;

    public EventNotificationStateChanged(String action) {
        Action = action;
    }
}
