/*
 * Immutable message carrying one boolean, Mute, for the camera.
 */
package com.vc.events;

public class EventJoinCamMute {
    public final boolean Mute;

    public EventJoinCamMute(boolean mute) {
        Mute = mute;
    }
}
