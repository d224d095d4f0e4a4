/*
 * Contract for asking whether the device can vibrate, implemented by RingtoneVibration.
 */
package com.vc.hwlib.audio.ringtone.interfaces;

public interface IRingtoneVibration {
    boolean hasVibration();
}
