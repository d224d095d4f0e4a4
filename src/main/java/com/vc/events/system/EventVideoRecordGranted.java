/*
 * Event holding one boolean, Granted, set from the constructor's result argument.
 */
package com.vc.events.system;

public class EventVideoRecordGranted {
    public final boolean Granted;

    public EventVideoRecordGranted(boolean result) {
        Granted = result;
    }
}
