package com.vc.events;

/**
 * This event is sent when a peer stops sharing content to the conference room.
 */
public class EventStopContentSharing {
    public final String PeerId;
    /**
     * Identifies the peer by ID only, and null is not rejected.
     */
    public EventStopContentSharing(final String peerId) {
        PeerId = peerId;
    }
}
