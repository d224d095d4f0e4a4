/*
 * Immutable message carrying one integer, the current selected count.
 */
package com.vc.events;

public class EventChangingCountSelected {
    public final int selectedCount;

    public EventChangingCountSelected(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
