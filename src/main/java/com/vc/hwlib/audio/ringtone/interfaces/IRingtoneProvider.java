/*
 * Exposes two observable maps: one of default call melodies and one of default notification
 * sounds.
 */
package com.vc.hwlib.audio.ringtone.interfaces;

import androidx.lifecycle.LiveData;

import java.util.Map;

/**
 * Titles mapped to sound URIs.
 */
public interface IRingtoneProvider {
    LiveData<Map<String, String>> provideDefaultMelodies();

    LiveData<Map<String, String>> provideDefaultNotificationSounds();
}
