/*
 * Immutable message carrying one integer, selected, fixed at construction.
 */
package com.vc.events;

public class EventDotsSelectedChanged {
    public final int selected;

    public EventDotsSelectedChanged(int selected) {
        this.selected = selected;
    }
}
