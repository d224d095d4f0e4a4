/*
 * Immutable message carrying the peer id string of one rejection.
 */
package com.vc.events;

public class EventInvitationRejected {
    public final String peerId;

    public EventInvitationRejected(String peerId) {
        this.peerId = peerId;
    }
}
