package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

/**
 * Result of granting access to and connecting a USB video device.
 */
public class EventUSBDeviceAllowed {
    /**
     * connection result
     */
    public boolean ConnectSuccessful;
    /**
     * grant acess result
     */
    public boolean AccessGranted;
    /**
     * Video device
     */
    public VideoDevice Device;

    /**
     * The arguments come access first, then connect, while the fields are declared connect first;
     * mixing them up swaps the two results.
     */
    public EventUSBDeviceAllowed(boolean accessRes, boolean connRes, VideoDevice videoDevice) {
        AccessGranted = accessRes;
        ConnectSuccessful = connRes;
        Device = videoDevice;
    }
}
