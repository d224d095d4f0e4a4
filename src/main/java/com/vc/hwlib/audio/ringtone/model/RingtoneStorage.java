/*
 * Holds ring and notification settings as plain int values in one process-wide instance. Only
 * setRingtoneType announces a change, by posting a sticky EventBus event; the other setters change
 * the value silently.
 */
package com.vc.hwlib.audio.ringtone.model;

import org.greenrobot.eventbus.EventBus;

public class RingtoneStorage {

    private int vibrationMode;
    private int ringtoneType;
    private int notificationSoundType;
    private int notificationVibrationMode;

    private RingtoneStorage() {}

    static class Holder {
        final static RingtoneStorage INSTANCE = new RingtoneStorage();
    }

    public static RingtoneStorage getInstance() {
        return Holder.INSTANCE;
    }

    public int getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(int vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
        // Posts a new, empty instance rather than this one, so subscribers must treat the event as
        // a signal and read values through getInstance(); being sticky, it also reaches
        // subscribers that register later.
        EventBus.getDefault().postSticky(new RingtoneStorage()); // provide observable data
    }

    public void setNotificationSound(int notificationSound) {
        this.notificationSoundType = notificationSound;
    }

    public int getNotificationSoundType() {
        return notificationSoundType;
    }

    public int getNotificationVibrationMode() {
        return notificationVibrationMode;
    }

    public void setNotificationVibrationMode(int notificationVibrationMode) {
        this.notificationVibrationMode = notificationVibrationMode;
    }
}
