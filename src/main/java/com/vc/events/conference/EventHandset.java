/*
 * Event holding one boolean, Up, copied from its constructor argument.
 */
package com.vc.events.conference;

public class EventHandset {
    public final boolean Up;

    public EventHandset(boolean up) {
        Up = up;
    }
}
