/*
 * Pairs the current and previous VOMState in two public, non-final fields set by the constructor.
 */
package com.vc.events;

import com.vc.model.VOMState;

public class EventVOMStateChanged {
    public VOMState CurrentState;
    public VOMState PreviousState;

    public EventVOMStateChanged(VOMState current, VOMState prev) {
        CurrentState = current;
        PreviousState = prev;
    }
}
