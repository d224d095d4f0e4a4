/*
 * Immutable message with one boolean, NoResponse, fixed at construction.
 */
package com.vc.events;

public class EventCallRejected {
    public final boolean NoResponse;

    public EventCallRejected(boolean noResponse) {
        NoResponse = noResponse;
    }
}
