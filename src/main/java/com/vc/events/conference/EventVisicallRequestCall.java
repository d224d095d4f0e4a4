/*
 * Immutable message exposing one peer id string through getPeerId.
 */
package com.vc.events.conference;

public class EventVisicallRequestCall {
    private final String mPeerId;

    public EventVisicallRequestCall(String peerId) {
        mPeerId = peerId;
    }

    public String getPeerId() {
        return mPeerId;
    }
}
