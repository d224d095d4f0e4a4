/*
 * Immutable message carrying one integer state, set at construction.
 */
package com.vc.events;

public class EventVADPageStateChanged {
    public final int state;

    public EventVADPageStateChanged(int state) {
        this.state = state;
    }
}
