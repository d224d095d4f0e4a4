/*
 * Event carrying a single enabled flag for the screen, fixed at construction.
 */
package com.vc.events;

public class ScreenEvent {
    public final boolean Enabled;

    public ScreenEvent(boolean enabled)
    {
        this.Enabled = enabled;
    }
}
