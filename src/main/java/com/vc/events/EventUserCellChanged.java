/*
 * Immutable message carrying one GfxUserCell, stored as passed.
 */
package com.vc.events;

import com.vc.jnilib.data.GfxUserCell;

public class EventUserCellChanged {
    public final GfxUserCell Cell;

    public EventUserCellChanged(GfxUserCell cell) {
        Cell = cell;
    }
}
