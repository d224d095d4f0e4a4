/*
 * Event carrying whether zoom is active and the zoom value to apply.
 */
package com.vc.events;

public class EventZoomMode {
    public boolean isZoom;
    public float zoomValue;

    public EventZoomMode(boolean isZoom, float zoomValue) {
        this.isZoom = isZoom;
        this.zoomValue = zoomValue;
    }
}
