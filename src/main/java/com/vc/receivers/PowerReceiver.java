/*
 * Reacts to the charger being plugged in or out by sending the current hardware states to the
 * engine. It reacts to power save mode changes by posting an EventPowerMode with the new mode on
 * the default EventBus. getIntentFilter lists the three actions the receiver should be registered
 * for.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.vc.events.EventPowerMode;
import com.vc.jnilib.SendStatesToJniHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the engine the battery state when the charger is plugged in or out, and App the power save mode.
 */
public class PowerReceiver extends BroadcastReceiver {
    private final SendStatesToJniHelper mSendStatesToJniHelper = new SendStatesToJniHelper();

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            EventBus.getDefault().post(new EventPowerMode(pm.isPowerSaveMode()));
        } else {
            // Reached for the connect and disconnect actions; the intent is not read, because the
            // helper sends the current states.
            mSendStatesToJniHelper.sendHardwareStates();
        }
    }
}
