/*
 * Immutable message holding one VAD enabled flag, read back through getVadEnable.
 */
package com.vc.events;

public class EventOnVadChanged {
    private final boolean mVadEnable;

    public EventOnVadChanged(boolean vadEnable) {
        mVadEnable = vadEnable;
    }

    public boolean getVadEnable() {
        return mVadEnable;
    }
}
