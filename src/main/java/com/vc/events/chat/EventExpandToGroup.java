/*
 * Event holding one final string, FromInstance, set from the constructor argument.
 */
package com.vc.events.chat;

public class EventExpandToGroup {
    public final String FromInstance;

    public EventExpandToGroup(String instance) {
        this.FromInstance = instance;
    }
}
