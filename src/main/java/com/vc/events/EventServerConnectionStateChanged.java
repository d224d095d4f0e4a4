/*
 * Pairs a ConnectionEvents value with an int error code, both final and exposed only through
 * getters.
 */
package com.vc.events;

import com.vc.data.enums.ConnectionEvents;

public class EventServerConnectionStateChanged {
    private final ConnectionEvents mConnectEvent;
    /**
     * A raw int from the caller; this class gives no value a special meaning.
     */
    private final int mError;

    public EventServerConnectionStateChanged(final ConnectionEvents connectEvent, final int error) {
        mConnectEvent = connectEvent;
        mError = error;
    }

    public ConnectionEvents getConnectEvent() {
        return mConnectEvent;
    }

    public int getError() {
        return mError;
    }
}
