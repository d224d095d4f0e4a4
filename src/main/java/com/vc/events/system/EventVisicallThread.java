/*
 * Event holding one boolean, Started, set from the constructor.
 */
package com.vc.events.system;

public class EventVisicallThread {
    public final boolean Started;

    public EventVisicallThread(boolean started) {
        Started = started;
    }
}
