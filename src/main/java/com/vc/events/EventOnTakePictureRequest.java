/*
 * Immutable message with one boolean saying whether video is enabled.
 */
package com.vc.events;

public class EventOnTakePictureRequest {
    public final boolean videoEnabled;

    public EventOnTakePictureRequest(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }
}
