package com.vc.events;

public class EventPowerMode {
    //Is Power save enabled
    public boolean SaveModeEnabled;

    /**
     * Stores b unchanged, and the field remains writable after posting.
     */
    public EventPowerMode(boolean b) {
        SaveModeEnabled = b;
    }
}
