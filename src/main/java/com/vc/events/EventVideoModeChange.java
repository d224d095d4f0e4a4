/*
 * Event describing a call video mode transition from one mode to another, optionally tied to a
 * peer.
 */
package com.vc.events;

import com.vc.data.enums.CallVideoMode;

public class EventVideoModeChange {
    public final CallVideoMode fromMode;
    public final CallVideoMode toMode;
    public final String peerId;

    public EventVideoModeChange(CallVideoMode fromMode, CallVideoMode toMode, String peerId) {
        this.fromMode = fromMode;
        this.toMode = toMode;
        this.peerId = peerId;
    }

    public EventVideoModeChange(CallVideoMode fromMode, CallVideoMode toMode) {
        this.fromMode = fromMode;
        this.toMode = toMode;
        // The two-argument form sets peerId to an empty string instead of leaving it null.
        this.peerId = "";
    }
}
