package com.vc.model;

/**
 * A device named by manufacturer and model, as Build reports them.
 */
public class DeviceModel {
    public final String manufacturer;
    public final String model;

    public DeviceModel(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
    }
}
