/*
 * Immutable message carrying the VideoDevice for which capture has begun.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoDeviceCaptureBegun {
    public final VideoDevice Device;

    public EventVideoDeviceCaptureBegun(VideoDevice device) {
        Device = device;
    }
}
