/*
 * Bridges the platform proximity sensor to a single callback through one shared instance.
 * registerListener stores the callback and subscribes this object to the sensor at UI rate.
 * onSensorChanged turns each proximity reading into a near/far boolean, and unregisterListener
 * drops both the callback and the subscription. A static flag records whether a reading has
 * arrived since the last unregister, so callers can ask whether the sensor is actually delivering
 * events.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

public class ProximitySensor implements SensorEventListener {
    private static final String TAG = ProximitySensor.class.getSimpleName();

    public interface OnSensorTriggeredListener {
        void onSensorTriggered(boolean isTriggered);
    }

    /**
     * Set by every proximity reading and cleared on unregister; it is static so it can be read
     * without the instance.
     */
    private static boolean isProximitySensorEnabled = false;

    /**
     * Resolved once when the singleton is built, so the engine's app context must already be
     * available at the first getInstance call.
     */
    private final SensorManager mSensorManager = (SensorManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.SENSOR_SERVICE);
    /**
     * getDefaultSensor returns null when the device has no sensor of this type.
     */
    private final Sensor mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

    private OnSensorTriggeredListener mSensorListener;

    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile ProximitySensor instance = null;

    private ProximitySensor() {}

    public static ProximitySensor getInstance() {
        if (instance == null) {
            synchronized (ProximitySensor.class) {
                if (instance == null) {
                    instance = new ProximitySensor();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLogger.i(TAG, "Accuracy changed: "+accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = event.values[0];
            float maximumRange = mProximity.getMaximumRange();
            AppLogger.i(TAG,"distance = "+distance
                    +" timestamp = "+ DateTimeHelper.getTimeStringWithMilis(event.timestamp / 1000)
                    +" getMaximumRange="+maximumRange);
            isProximitySensorEnabled = true;
            if(mSensorListener != null) {
                // Near means any reading below the maximum range: with a maximum of 5.0, a reading
                // of 0.0 gives true and 5.0 gives false.
                mSensorListener.onSensorTriggered(distance < maximumRange);
            }
        }
    }

    public void registerListener(OnSensorTriggeredListener listener){
        // Passing the listener already held returns early, so the sensor is not subscribed again;
        // a different listener replaces the previous one.
        if(mSensorListener == listener){
            return;
        }
        mSensorListener = listener;

        try {
            // An IllegalArgumentException from flush is only logged, so the subscription below
            // still happens.
            mSensorManager.flush(this);
        }catch (IllegalArgumentException e){
            AppLogger.d(TAG, e.getLocalizedMessage());
        }
        mSensorManager.registerListener(this,mProximity,SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterListener(){
        mSensorListener = null;
        mSensorManager.unregisterListener(this);
        // Cleared after unsubscribing, so isProximitySensorEnabled reports false until a new
        // reading arrives.
        isProximitySensorEnabled = false;
    }

    public static boolean isProximitySensorEnabled() {
        return isProximitySensorEnabled;
    }


}
