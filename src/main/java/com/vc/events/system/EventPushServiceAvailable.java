/*
 * Event holding one boolean, Active, set from the constructor.
 */
package com.vc.events.system;

public class EventPushServiceAvailable {
    public final boolean Active;

    public EventPushServiceAvailable(boolean active) {
        Active = active;
    }
}
