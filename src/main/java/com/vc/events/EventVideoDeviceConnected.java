/*
 * Event that reports a video device together with a flag for whether it was disconnected rather
 * than connected.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoDeviceConnected {
    public VideoDevice device;
    public boolean disconnect = false;

    public EventVideoDeviceConnected(VideoDevice dev, boolean disconnectState)
    {
        device = dev;
        disconnect = disconnectState;
    }
}
