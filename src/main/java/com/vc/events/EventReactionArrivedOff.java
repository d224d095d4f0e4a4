/*
 * Immutable message pairing a peer id string with a LeruaStatus, both fixed at construction.
 */
package com.vc.events;

import com.vc.data.enums.LeruaStatus;

public class EventReactionArrivedOff {
    public final String peerId;
    public final LeruaStatus status;

    public EventReactionArrivedOff(String peerId, LeruaStatus status) {
        this.peerId = peerId;
        this.status = status;
    }
}
