/*
 * Immutable event holding a peer id and a conference id; the constructor takes the peer id first.
 */
package com.vc.events;

public class EventAcceptSent {
    private final String mPeerId;
    private final String mConferenceId;

    public EventAcceptSent(String peerId, String conferenceId) {
        mConferenceId = conferenceId;
        mPeerId = peerId;
    }

    public String getPeerId() {
        return mPeerId;
    }
    public String getConferenceId() {
        return mConferenceId;
    }
}
