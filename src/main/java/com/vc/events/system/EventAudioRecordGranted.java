/*
 * Event carrying the audio record permission result as the final Granted flag.
 */
package com.vc.events.system;

public class EventAudioRecordGranted {
    public final boolean Granted;

    public EventAudioRecordGranted(boolean result) {
        this.Granted = result;
    }
}
