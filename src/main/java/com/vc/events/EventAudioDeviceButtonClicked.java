/*
 * Immutable message holding the AudioDevicePair tied to one button click.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

public class EventAudioDeviceButtonClicked {
    public final AudioDevicePair Device;

    public EventAudioDeviceButtonClicked(AudioDevicePair device) {
        Device = device;
    }
}
