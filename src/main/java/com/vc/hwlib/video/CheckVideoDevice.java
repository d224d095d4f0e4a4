/*
 * Decides which VideoDevice wrapper, if any, represents a camera. Camera2 ids go through per-model
 * rules that yield a plain Camera2 device, an HDMI-in device or nothing. USB devices are wrapped
 * as USB devices unless they match two skipped vendor/product pairs. A null return means no device
 * is made for that camera.
 */
package com.vc.hwlib.video;

import android.hardware.usb.UsbDevice;

import com.vc.hwlib.DeviceInfo;

public class CheckVideoDevice {
    private final int PRILAVEL_VIDEOBAR_VENDOR_ID = 0x2e7e;
    private final int VHD_T730P_PRODUCT_ID = 0x0401;
    private final int PRILAVEL025_PRODUCT_ID = 0x0402;
    private static final String ACTION_USB_PERMISSION =
            "com.prilavel.USB_PERMISSION";
    public VideoDevice checkVideoDevice(String id, String[] ids, Camera2Wrapper camera2Wrapper, boolean uvcInitialised){
        // The id must be a decimal integer, or parseInt throws NumberFormatException.
        int i = Integer.parseInt(id);
        VideoDeviceType facing = camera2Wrapper.GetCameraFacing(id);
        if (DeviceInfo.IsMinrrayUT30()){
            // On UT30, a sole camera or any index other than 0 is a plain device; index 0 among
            // several becomes HDMI-in only after an HDMI event or a connected flag, and otherwise
            // yields null.
            if (ids.length <= 1 || i != 0)
                return new VideoDeviceAPI2(camera2Wrapper.GetCameraManager(), id);
            else if (HDMIListener.isEventReceived() || HDMIListener.GetHDMICameraConnected())
                return new HDMIinAPI2(camera2Wrapper.GetCameraManager(), id);
        } else if (DeviceInfo.IsMinrrayUT600()){
            // On UT600, only camera 1 facing front among several cameras becomes HDMI-in, while no
            // event has arrived yet or HDMI is connected; every other id yields null.
            if (ids.length > 1 && i == 1 && facing == VideoDeviceType.FRONT
                    && (!HDMIListener.isEventReceived() || HDMIListener.GetHDMICameraConnected()))
                return new HDMIinAPI2(camera2Wrapper.GetCameraManager(), id);
        } else {
            // On other models, external cameras are left out only once UVC is initialised; all
            // other cameras are plain devices.
            if (!uvcInitialised || facing != VideoDeviceType.EXTERNAL)
                return new VideoDeviceAPI2(camera2Wrapper.GetCameraManager(), id);
        }

        return null;
    }

    public VideoDevice checkUsbDevice(UsbDevice device){
        // Vendor 0x2e7e with product 0x0401 or 0x0402 yields null; any other USB device is
        // wrapped.
        if(device.getVendorId() == PRILAVEL_VIDEOBAR_VENDOR_ID &&
                (device.getProductId() == VHD_T730P_PRODUCT_ID || device.getProductId() == PRILAVEL025_PRODUCT_ID)) {
            return null;
        }
        else {
            return new VideoDeviceUSB(device);
        }
    }
}
