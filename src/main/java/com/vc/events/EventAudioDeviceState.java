/*
 * Event with player and recorder mute flags and the current device pair, logged as it is built.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.utils.log.AppLogger;

public class EventAudioDeviceState {
    public boolean PlayerIsMute;
    public boolean RecorderIsMute;
    public AudioDevicePair CurrentPair;

    public EventAudioDeviceState(boolean player, boolean recorder, AudioDevicePair audioDevicePair){
        // Calls toString on the pair, so a null pair throws before any field is set.
        AppLogger.i(EventAudioDeviceState.class.getSimpleName(), audioDevicePair.toString() + ", player mute: " + player + ", recorder mute: " + recorder);
        PlayerIsMute = player;
        RecorderIsMute = recorder;
        CurrentPair = audioDevicePair;
    }
}
