/*
 * Event reporting that a video device stopped, together with the cause of the change.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.data.DeviceConfig;

public class EventVideoDeviceStopped {
    public VideoDevice device;
    /**
     * Defaults to UNKNOWN, but the constructor always replaces it with the caller's value.
     */
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public EventVideoDeviceStopped(VideoDevice dev, DeviceConfig.DeviceChangingCause cause)
    {
        device = dev;
        this.cause = cause;
    }
}
