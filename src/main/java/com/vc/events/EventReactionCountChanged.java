/*
 * Immutable message carrying one integer count set at construction.
 */
package com.vc.events;

public class EventReactionCountChanged {
    public final int count;

    public EventReactionCountChanged(int count) {
        this.count = count;
    }
}
