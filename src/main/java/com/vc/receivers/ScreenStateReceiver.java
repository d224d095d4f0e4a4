/*
 * Records whether the screen is on from screen on and off broadcasts, in a static flag that
 * IsScreenEnabled reads.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.vc.model.VCEngine;

/**
 * Tracks whether the screen is on.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * null until the first broadcast arrives.
     */
    private static Boolean sScreenEnabled;

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    /**
     * Before the first broadcast the answer comes from PowerManager.
     */
    public static boolean IsScreenEnabled() {
        if (sScreenEnabled == null) {
            PowerManager pm = (PowerManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.POWER_SERVICE);
            // Without a PowerManager the screen counts as on.
            return pm == null || pm.isInteractive();
        }
        return sScreenEnabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_SCREEN_ON gives true; SCREEN_OFF and any other action give false.
        sScreenEnabled = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
