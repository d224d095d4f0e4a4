/*
 * Drives the phone's vibrator for the vibration interface, and its three lifecycle methods do
 * nothing. Each call looks up the system Vibrator again from the application context. vibrate
 * always cancels any running vibration first, and only RING then starts a new pattern.
 */
package com.vc.hwlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.vc.interfaces.IVibrationManager;
import com.vc.model.VCEngine;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.log.AppLogger;

/**
 * This class operate vibration
 */
public class VibrationManager implements IVibrationManager {

    /**
     * Timings are in milliseconds and alternate off and on. With repeat index 2, the first pass is
     * 0 off and 1300 on, then 600 off and 1300 on loops until cancel.
     */
    private final static long[] RING_VIBRATE_PATTERN = { 0, 1300, 600, 1300 };

    @Override
    public void configureManager(){}

    @Override
    public void startManager(){}

    @Override
    public void stopManager(){}

    @SuppressLint("MissingPermission")
    @Override
    public void vibrate(final VibrationType vibrationType) {

        Vibrator  vib = getVibrator();

        if (vib!= null)
        {
            // Cancelling first makes a new pattern replace the old one. Any type other than RING
            // just stops vibration.
            vib.cancel();

            switch (vibrationType)
            {
                case RING:
                {
                    // repeat from index 2 of the pattern until cancelled
                    if (OsVersionInfo.hasO())
                    {
                        vib.vibrate(VibrationEffect.createWaveform(RING_VIBRATE_PATTERN, 2));
                    } else {
                        vib.vibrate(RING_VIBRATE_PATTERN, 2);
                    }
                }
                break;
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopVibrate() {
        Vibrator  vib = getVibrator();
        if (vib!= null)
            vib.cancel();
    }

    private Vibrator getVibrator(){
        return (Vibrator)(VCEngine.appInfo().getAppCtx().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Override
    protected void finalize() throws Throwable {
        if (!VCEngine.getConfig().isPlayMarketRelease)
           AppLogger.i(VibrationManager.class.getName(), "Finalize");
        super.finalize();
    }
}
