/*
 * Immutable message carrying one ABPeerItem, stored as passed to the constructor.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPeerItem;

public class EventContactWasUnselectedFromGrid {
    public final ABPeerItem PeerItem;

    public EventContactWasUnselectedFromGrid(ABPeerItem peerItem) {
        PeerItem = peerItem;
    }
}
