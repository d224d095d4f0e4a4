/*
 * Immutable message carrying one BackgroundMode value fixed at construction.
 */
package com.vc.events.system;

import com.vc.data.enums.BackgroundMode;

public class EventBackgroundModeChanged {
    public final BackgroundMode Mode;

    public EventBackgroundModeChanged(BackgroundMode mode) {
        Mode = mode;
    }
}
