/*
 * Singleton that creates each wake lock on its first acquire and keeps it for later calls. Locks
 * are not reference counted, and acquire and release check isHeld, so repeated acquires need one
 * release and releasing an unheld lock does nothing. All public methods synchronize on the
 * instance, so creation and the held check happen together. A lock that can't be created stays
 * null, acquire and release then do nothing, and creation is tried again on the next acquire.
 */
package com.vc.hwlib.wake_lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

/**
 * Holds the PowerManager wake locks: screen off while the face is near, screen kept on while the
 * screen is captured.
 */
public class PowerLock {
    private static final String TAG = PowerLock.class.getSimpleName();
    private static final PowerLock INSTANCE = new PowerLock();

    private PowerManager.WakeLock mProximityLock;
    private PowerManager.WakeLock mScreenCaptureLock;

    private PowerLock() {}

    public static PowerLock getInstance() {
        return INSTANCE;
    }

    public synchronized void acquireProximityScreenOffLock() {
        if (mProximityLock == null)
            mProximityLock = newLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "vc:proximity");
        acquire(mProximityLock);
    }

    public synchronized void releaseProximityScreenOffLock() {
        release(mProximityLock);
    }

    @SuppressWarnings("deprecation")
    public synchronized void acquireScreenCaptureWakeLock() {
        if (mScreenCaptureLock == null)
            mScreenCaptureLock = newLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "vc:screen_capture");
        acquire(mScreenCaptureLock);
    }

    public synchronized void releaseScreenCaptureWakeLock() {
        release(mScreenCaptureLock);
    }

    private static PowerManager.WakeLock newLock(int level, String tag) {
        PowerManager pm = (PowerManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.POWER_SERVICE);
        // Devices without a proximity sensor have no proximity lock.
        if (pm == null || (level == PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK && !pm.isWakeLockLevelSupported(level))) {
            AppLogger.i(TAG, "Wake lock level not supported: " + level);
            return null;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(level, tag);
        // Without this, each acquire would need its own release; here a single release frees the
        // lock.
        lock.setReferenceCounted(false);
        return lock;
    }

    @SuppressLint("WakelockTimeout")
    private static void acquire(PowerManager.WakeLock lock) {
        if (lock != null && !lock.isHeld())
            lock.acquire();
    }

    private static void release(PowerManager.WakeLock lock) {
        if (lock != null && lock.isHeld())
            lock.release();
    }
}
