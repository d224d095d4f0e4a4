/*
 * Event that pairs a video device with an integer error code reported for it.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoDeviceError {
    public VideoDevice device;
    public int error = 0;

    public EventVideoDeviceError(VideoDevice dev, int errorID)
    {
        device = dev;
        error = errorID;
    }
}
