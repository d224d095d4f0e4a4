package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vc.jnilib.SendStatesToJniHelper;

/**
 * Tells the engine the battery state when the charger is plugged in or out.
 */
public class PowerReceiver extends BroadcastReceiver {
    private final SendStatesToJniHelper mSendStatesToJniHelper = new SendStatesToJniHelper();

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mSendStatesToJniHelper.sendHardwareStates();
    }
}
