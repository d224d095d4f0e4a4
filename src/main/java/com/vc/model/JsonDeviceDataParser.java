package com.vc.model;

import android.content.Context;

import com.vc.hwlib.DevicePreset;

/**
 * Builds the preset for this device. No per-device data ships with the app, so it is the preset
 * made from Build values and the defaults.
 */
public class JsonDeviceDataParser {

    public static DevicePreset fillPresetData(Context context) {
        return new DevicePreset();
    }
}
