/*
 * Immutable event carrying a single int stream value.
 */
package com.vc.events;

public class EventAudioOutChanged {
    public final int newStream;

    public EventAudioOutChanged(int new_stream) {
        newStream = new_stream;
    }
}
