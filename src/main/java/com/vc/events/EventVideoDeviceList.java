/*
 * Event carrying the list of video devices and the index of the currently selected one.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

import java.util.ArrayList;

public class EventVideoDeviceList {
    public ArrayList<VideoDevice> DeviceList;
    public int CurrentIndex;
    public EventVideoDeviceList(ArrayList<VideoDevice> list, int index) {
        DeviceList = list;
        CurrentIndex = index;
    }
}
