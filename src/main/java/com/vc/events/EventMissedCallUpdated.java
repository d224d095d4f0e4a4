/*
 * Mutable event holding a peer id and a cleared flag, both set by the constructor and changeable
 * later through setters.
 */
package com.vc.events;

public class EventMissedCallUpdated {

    private String mPeerId;
    private boolean isCleared;

    public EventMissedCallUpdated(final String peerId, boolean status) {
        mPeerId = peerId;
        isCleared = status;
    }
    /**
     * The setter's name differs from the getter missedCallFrom, but both read and write mPeerId.
     */
    public void setMissedCallFrom(String peerId) {
        mPeerId = peerId;
    }

    public String missedCallFrom() {
        return mPeerId;
    }

    public boolean isCleared() {
        return isCleared;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }
}
