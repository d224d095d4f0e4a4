/*
 * Reports whether the device can vibrate by asking the app context's Vibrator service; a missing
 * service counts as no vibrator.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.content.Context;
import android.os.Vibrator;

import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;
import com.vc.model.VCEngine;

public class RingtoneVibration implements IRingtoneVibration {
    @Override
    public boolean hasVibration() {
        Vibrator vibrator = (Vibrator) VCEngine.appInfo().getAppCtx().getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }
}
