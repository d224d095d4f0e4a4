/*
 * Loads the titles and URIs of the device's ringtones and notification sounds on a background
 * executor and exposes each list as LiveData, created on first request. Each provide method makes
 * its LiveData once and queues one load. The load calls obtain, which reads RingtoneManager's
 * cursor into a title-sorted map, and posts the map with postValue. One shared instance is made
 * lazily through the holder class.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneProvider;
import com.vc.model.VCEngine;
import com.vc.utils.ConcurrencyUtils;

import java.util.Map;
import java.util.TreeMap;

public class AppRingtoneProvider implements IRingtoneProvider {

    private MutableLiveData<Map<String, String>> defaultMelodies;
    private MutableLiveData<Map<String, String>> defaultNotificationSounds;

    private AppRingtoneProvider() {}

    static class Holder {
        final static AppRingtoneProvider INSTANCE = new AppRingtoneProvider();
    }

    public static AppRingtoneProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public LiveData<Map<String, String>> provideDefaultMelodies() {
        // Later calls return the same LiveData without reloading; its value stays null until the
        // background load posts.
        if (null == defaultMelodies) { // only once
            defaultMelodies = new MutableLiveData<>();
            ConcurrencyUtils.provideExecutor().execute(() -> obtainDefaultMelodies(new RingtoneManager(VCEngine.appInfo().getAppCtx())));
        }
        return defaultMelodies;
    }

    @Override
    public LiveData<Map<String, String>> provideDefaultNotificationSounds() {
        if (null == defaultNotificationSounds) { // only once
            defaultNotificationSounds = new MutableLiveData<>();
            ConcurrencyUtils.provideExecutor().execute(() -> obtainDefaultNotificationSounds(new RingtoneManager(VCEngine.appInfo().getAppCtx())));
        }
        return defaultNotificationSounds;
    }

    private void obtainDefaultMelodies(RingtoneManager ringtoneManager) {
        Map<String, String> map = obtain(ringtoneManager, RingtoneManager.TYPE_RINGTONE);
        defaultMelodies.postValue(map);
    }

    private void obtainDefaultNotificationSounds(RingtoneManager ringtoneManager) {
        Map<String, String> map = obtain(ringtoneManager, RingtoneManager.TYPE_NOTIFICATION);
        defaultNotificationSounds.postValue(map);
    }

    private Map<String, String> obtain(RingtoneManager ringtoneManager, int rintoneOrNotification) {
        ringtoneManager.setType(rintoneOrNotification);
        // When external storage is not mounted an empty map is posted, so observers still get a
        // value.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return new TreeMap<>();
        }
        Cursor cursor = ringtoneManager.getCursor();
        // TreeMap keys are titles in natural String order; a repeated title keeps the URI of the
        // last row read.
        Map<String, String> map = new TreeMap<>();

        while (cursor.moveToNext()) {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            map.put(notificationTitle, notificationUri);
        }
        cursor.close();
        return map;
    }
}
