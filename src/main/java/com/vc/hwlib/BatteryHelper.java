/*
 * Keeps one immutable BatteryState, replaced whenever getState finds a sticky battery broadcast or
 * a caller passes an intent to update. The lifecycle methods do nothing, because registering a
 * null receiver only returns the last sticky intent and leaves no registration behind.
 */
package com.vc.hwlib;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vc.interfaces.IBatteryHelper;
import com.vc.model.VCEngine;

/**
 * Battery state taken from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryHelper implements IBatteryHelper {

    /**
     * Built from an empty Intent, so before any battery data the percentage is -1, the temperature
     * 0 and charging false.
     */
    private BatteryState mState = new BatteryState(new Intent());

    @Override
    public void configureManager() {}

    @Override
    public void startManager() {}

    @Override
    public void stopManager() {}

    /**
     * Reads the sticky broadcast on every call; the last known state stays when there is none.
     */
    @Override
    public BatteryState getState() {
        Intent sticky = VCEngine.appInfo().getAppCtx().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null)
            update(sticky);
        return mState;
    }

    @Override
    public void update(Intent intent) {
        mState = new BatteryState(intent);
    }

    public static class BatteryState {
        private final int mPercentage;
        private final int mTemperature;
        private final boolean mCharging;

        BatteryState(Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // -1 when the level or scale is missing; for example, level 45 with scale 50 gives 90.
            mPercentage = level >= 0 && scale > 0 ? level * 100 / scale : -1;
            // Tenths of a degree Celsius.
            mTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Counts as charging when the status is charging or full, or when any power source is
            // plugged in, even if the status says otherwise.
            mCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                    || intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }

        public int batteryPercentage() { return mPercentage; }

        public int getTemperature() { return mTemperature; }

        public boolean isCharging() { return mCharging; }
    }
}
