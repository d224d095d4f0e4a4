/*
 * Builds a fresh IntentFilter on every call, so callers can register each one independently. The
 * main filter covers connectivity, user-present, battery, media button, USB attach and detach, and
 * volume broadcasts, plus two app-defined actions. The audio filter covers becoming-noisy, headset
 * plug and ringer mode changes.
 */
package com.vc.events;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.vc.data.notification.NotificationsStorage;

/**
 * Intent filters of the run-time receivers, with the actions their onReceive handles.
 */
public class SystemActions {
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Given as a literal string, since AudioManager exposes no public constant for this
        // action.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction(CustomIntent.ACTION_INCOMING_CALL_NOTIFICATION_CLEAR);
        // An app notification type string doubles as a broadcast action here.
        filter.addAction(NotificationsStorage.NOTIFICATION_TYPE_CONFERENCE);
        return filter;
    }

    public static IntentFilter getAudioIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        return filter;
    }
}
