/*
 * Event with the full audio device pair list plus the added and removed subsets, all three kept by
 * reference without copying.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

import java.util.List;

public class EventAudioDeviceListChanged {
    public List<AudioDevicePair> fullList;
    public List<AudioDevicePair> added;
    public List<AudioDevicePair> removed;

    public EventAudioDeviceListChanged(List<AudioDevicePair> full, List<AudioDevicePair> added, List<AudioDevicePair> removed) {
        this.fullList = full;
        this.added = added;
        this.removed = removed;
    }
}
