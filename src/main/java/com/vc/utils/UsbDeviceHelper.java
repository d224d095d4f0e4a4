/*
 * Tells whether a USB device belongs to the video or audio class, either at device level or in any
 * of its interfaces; a null device counts as neither.
 */
package com.vc.utils;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * Tells whether a USB device exposes a video (UVC) or audio class interface.
 */
public class UsbDeviceHelper {

    public static boolean HasVideoInterface(UsbDevice device) {
        return hasInterfaceClass(device, UsbConstants.USB_CLASS_VIDEO);
    }

    public static boolean HasAudioInterface(UsbDevice device) {
        return hasInterfaceClass(device, UsbConstants.USB_CLASS_AUDIO);
    }

    private static boolean hasInterfaceClass(UsbDevice device, int usbClass) {
        if (device == null) return false;
        // A device class of 0 or miscellaneous leaves the class to the interfaces, so each
        // interface class is checked as well.
        if (device.getDeviceClass() == usbClass) return true;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == usbClass) return true;
        }
        return false;
    }
}
