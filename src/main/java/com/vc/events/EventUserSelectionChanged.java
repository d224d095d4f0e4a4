/*
 * Immutable message carrying one GfxUserCell set at construction.
 */
package com.vc.events;

import com.vc.jnilib.data.GfxUserCell;

public class EventUserSelectionChanged {
    public final GfxUserCell Cell;

    public EventUserSelectionChanged(GfxUserCell cell) {
        Cell = cell;
    }
}
