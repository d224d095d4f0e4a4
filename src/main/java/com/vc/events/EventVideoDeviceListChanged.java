/*
 * Event signalling that the video device list changed, with the new list and the current index.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

import java.util.ArrayList;

public class EventVideoDeviceListChanged {
    public ArrayList<VideoDevice> devices;
    public int currentIndex;


    public EventVideoDeviceListChanged(ArrayList<VideoDevice> devs, int ind) {
        devices = devs;
        currentIndex = ind;
    }
}
