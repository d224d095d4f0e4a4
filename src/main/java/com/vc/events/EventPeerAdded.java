package com.vc.events;

/**
 * Event that is sent when new peer arrives to the confroom.
 */
public class EventPeerAdded {

    private final String mPeerId;

    /**
     * The peer ID is stored as given, and null is accepted.
     */
    public EventPeerAdded(final String peerId){
        mPeerId = peerId;
    }

    public String getPeerId(){
        return mPeerId;
    }
}
