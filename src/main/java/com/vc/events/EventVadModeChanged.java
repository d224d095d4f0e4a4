/*
 * Immutable message whose one boolean records whether VAD mode is selected.
 */
package com.vc.events;

public class EventVadModeChanged {
    public final boolean vadSelected;

    public EventVadModeChanged(boolean vadSelected) {
        this.vadSelected = vadSelected;
    }
}
