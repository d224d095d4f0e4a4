/*
 * Event reporting that a video device started, whether the start succeeded, and the cause of the
 * change.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.data.DeviceConfig;

public class EventVideoDeviceStarted {
    public VideoDevice device;
    public boolean success = false;
    /**
     * Defaults to UNKNOWN, but the constructor always overwrites it with the caller's value.
     */
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public EventVideoDeviceStarted(VideoDevice dev, boolean success, DeviceConfig.DeviceChangingCause cause)
    {
        device = dev;
        this.success = success;
        this.cause = cause;
    }
}
