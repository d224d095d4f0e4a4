/*
 * Listens to the device temperature sensor, or to the ambient temperature sensor when the older
 * type is absent, and turns two exact readings into sticky EventHandset events on the default
 * EventBus. Register must run before Unregister, because Unregister uses the manager and listener
 * that Register stores.
 */
package com.vc.thparty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.events.conference.EventHandset;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public class TempHandset {
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private ImpSensorEventListener mImpSensorEventListener;

    public TempHandset() {
    }

    public void Register() {
        final Context ctx = VCEngine.appInfo().getAppCtx();
        mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        if (mSensor == null) {
           mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        }
        mImpSensorEventListener =  new ImpSensorEventListener();
        mSensorManager.registerListener(mImpSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void Unregister() {
        mSensorManager.unregisterListener(mImpSensorEventListener);
    }

    class ImpSensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];

            // Only exact readings post anything: 10 posts EventHandset(true), 20 posts
            // EventHandset(false), and every other value is ignored. Because the post is sticky,
            // subscribers that register later also receive the last posted event.
            if (distance == 10.0f) {
                EventBus.getDefault().postSticky(new EventHandset(true));
            } else if (distance == 20.0f) {
                EventBus.getDefault().postSticky(new EventHandset(false));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
