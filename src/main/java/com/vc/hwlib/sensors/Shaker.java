/*
 * Registers itself as an accelerometer listener and turns raw samples into started, repeated and
 * stopped shake callbacks. register must come first; before it, and after unregister, events are
 * ignored because the listener is null. The state is mShaking plus the time of the last strong
 * sample. A stop is only noticed on a later weak sample, so it needs sensor events to keep
 * arriving.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects shaking from the accelerometer: a shake starts when the acceleration beyond gravity
 * passes the threshold, and stops after a quiet period.
 */
public class Shaker implements SensorEventListener {

    public interface OnShakeListener {
        void shaking();

        void shakingStarted();

        void shakingStopped();
    }

    private static final float SHAKE_THRESHOLD = 3.5f; // m/s^2 beyond gravity
    /**
     * A shake ends on the first weak sample that arrives more than this long after the last strong
     * one.
     */
    private static final long STOP_DELAY_MS = 500;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private boolean mShaking = false;
    private long mLastShakeTime = 0;

    public Shaker(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void register(OnShakeListener listener) {
        mListener = listener;
        // Without a sensor manager or accelerometer no events arrive and the listener is never
        // called.
        Sensor accelerometer = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer != null)
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregister() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        // Reports the stop to a listener that saw a start, so started and stopped callbacks stay
        // paired.
        if (mShaking && mListener != null)
            mListener.shakingStopped();
        mShaking = false;
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null)
            return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude of the acceleration vector minus standard gravity, taken as absolute, e.g. a
        // resting device (0,0,9.81) gives about 0 while (0,0,14) gives about 4.19, above the
        // threshold; free fall (0,0,0) gives 9.81 and also counts.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // elapsedRealtime is monotonic, so wall-clock changes don't disturb the stop delay.
        long now = SystemClock.elapsedRealtime();
        if (force > SHAKE_THRESHOLD) {
            mLastShakeTime = now;
            if (!mShaking) {
                mShaking = true;
                mListener.shakingStarted();
            }
            // Fires on every strong sample, after shakingStarted on the first one.
            mListener.shaking();
        } else if (mShaking && now - mLastShakeTime > STOP_DELAY_MS) {
            mShaking = false;
            mListener.shakingStopped();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
