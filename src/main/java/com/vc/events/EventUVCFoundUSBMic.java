/*
 * Immutable message carrying one Android UsbDevice, fixed at construction.
 */
package com.vc.events;

import android.hardware.usb.UsbDevice;

public class EventUVCFoundUSBMic {
    public final UsbDevice Device;

    public EventUVCFoundUSBMic(UsbDevice device) {
        Device = device;
    }
}
