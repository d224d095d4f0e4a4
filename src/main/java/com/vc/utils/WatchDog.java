/*
 * Logs elapsed wall time in seconds, measured from a nanoTime mark set at construction, along with
 * a running total.
 */
package com.vc.utils;

import com.vc.utils.log.AppLogger;

@SuppressWarnings("ALL")
public class WatchDog {
    private final static String TAG = "WatchDog";

    private String mDescription;
    private long mTime = 0;
    private float mTotal = 0;

    public WatchDog(String description) {
        mDescription = description;
        mTime = System.nanoTime();
    }

    /**
     * drop moves the mark to now. Without it, the next diff still counts from the old mark and
     * gets added to mTotal again. Logging at 1 s without drop and at 3 s with drop gives diffs of
     * 1 and 3 but a total of 4.
     */
    public void Log(String msg, boolean drop) {
        long nano = System.nanoTime();
        float diff = (float) (nano - mTime) / 1000000000;
        mTotal += diff;
        AppLogger.i(TAG, mDescription + " : " + msg + " time difference = " + String.format("%.4f", diff) + " seconds, total elapsed = " + String.format("%.4f", mTotal));
        if (drop) {
            mTime = nano;
        }
    }
}
