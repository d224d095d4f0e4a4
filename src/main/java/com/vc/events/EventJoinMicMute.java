/*
 * Immutable message carrying one boolean, Mute, for the microphone.
 */
package com.vc.events;

public class EventJoinMicMute {
    public final boolean Mute;

    public EventJoinMicMute(boolean mute) {
        Mute = mute;
    }
}
