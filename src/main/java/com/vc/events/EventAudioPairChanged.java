/*
 * Event pairing an audio device pair with an enabled flag, logged as it is built.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.utils.log.AppLogger;

public class EventAudioPairChanged {
    public AudioDevicePair pair;
    public boolean enabled;

    public EventAudioPairChanged(AudioDevicePair audioDevicePair, boolean enabled_) {
        // Logs under the class's simple name plus " (oboe)" and ends the text with " enabled" or "
        // disabled"; a null pair throws here.
        AppLogger.i(EventAudioPairChanged.class.getSimpleName() + " (oboe)", audioDevicePair.toString() + (enabled_ ? " enabled" : " disabled"));
        pair = audioDevicePair;
        enabled = enabled_;
    }
}
