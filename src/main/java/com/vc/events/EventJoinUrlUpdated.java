/*
 * Immutable event carrying one URL string, assigned once in the constructor.
 */
package com.vc.events;

public class EventJoinUrlUpdated {

    public final String URL;

    public EventJoinUrlUpdated(final String URL) {
        this.URL = URL;
    }
}
