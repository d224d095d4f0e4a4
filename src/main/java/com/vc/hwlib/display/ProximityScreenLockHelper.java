/*
 * Turns the screen off while the proximity sensor reports something near, and restores it when the
 * reading goes far. Sensor readings arrive at mOnSensorTriggeredListener, which records state
 * changes and posts offScreenRunnable on the VCEngine handler after 100 ms for audio calls or 500
 * ms for video calls. That runnable, and disableProximity for the reverse, notify the audio and
 * video managers, the JNI manager and the PowerLock screen-off lock. If listening is stopped while
 * the reading is near, unregistering waits until the next far reading.
 */
package com.vc.hwlib.display;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.JniParticipantRole;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.hwlib.wake_lock.PowerLock;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProximityScreenLockHelper {

    private static final String TAG = ProximityScreenLockHelper.class.getSimpleName();

    public static final int PROXIMITY_SENSOR_AUDIO_DELAY = 100;
    public static final int PROXIMITY_SENSOR_VIDEO_DELAY = 500;

    private final ProximitySensor mProximitySensor;

    /**
     * mEnoughProximity holds the last near/far reading. m_offScreen records whether the screen-off
     * effects are applied; its compareAndSet calls make each apply or revert run at most once per
     * transition.
     */
    private final AtomicBoolean mEnoughProximity = new AtomicBoolean();
    private final AtomicBoolean m_offScreen = new AtomicBoolean();

    /**
     * Set when listenProximity(false) is called while the reading is near; it is checked and
     * cleared on the listener's far paths.
     */
    private boolean scheduleCancellationTask = false;

    private boolean isAudioCall;

    public ProximityScreenLockHelper(boolean isAudioCall) {
        mProximitySensor = ProximitySensor.getInstance();
        this.isAudioCall = isAudioCall;
    }

    public void setIsAudioCall(boolean isAudioCall) {
        this.isAudioCall = isAudioCall;
    }

    private boolean sayingReplica() {
        return MyProfile.GetInfo().GetRole() == JniParticipantRole.PR_REMARK;
    }

    private boolean useEmbeddedAudioDev() {
        return PrilavelAudioManager.Instance().IsCurrentPlayerEmbedded();
    }

    private final Runnable offScreenRunnable = () -> {
        final boolean faceEnough = mEnoughProximity.get();
        AppLogger.i(TAG, "offScreenRunnable faceEnough = " + faceEnough);
        if (faceEnough) {
            if (m_offScreen.compareAndSet(false, true)) {

                hardwareSensorChanges(true);

                // When the role is PR_REMARK, only the audio and video managers hear of proximity;
                // the JNI flag and the screen lock are left alone.
                if (!sayingReplica()) {
                    VCEngine.getManagers().getAppLogic().getJniManager().SetProximity(true);
                    useScreenLock(true);
                }
            }
        }
    };

    private final ProximitySensor.OnSensorTriggeredListener mOnSensorTriggeredListener = sensorConditionTriggered -> {
        final boolean prev_state = mEnoughProximity.get();
        final boolean same_condition = prev_state == sensorConditionTriggered;

        // A reading is ignored while the state is still far unless the embedded player is in use
        // and the role is not PR_REMARK. A pending deferred unregister is still completed here.
        if (!prev_state && (!useEmbeddedAudioDev() || sayingReplica())) {
            if (scheduleCancellationTask) {
                scheduleCancellationTask = false;
                unregisterProximitySensor();
            }
            return;
        }

        if (!same_condition) { // simply do skip
            // Any pending screen-off post is cancelled first, so at most one runnable is queued
            // and a quick near-then-far flip never turns the screen off.
            VCEngine.getHandler().removeCallbacks(offScreenRunnable);
            mEnoughProximity.set(sensorConditionTriggered);
            if (sensorConditionTriggered) {
                VCEngine.getHandler().postDelayed(offScreenRunnable, isAudioCall ? PROXIMITY_SENSOR_AUDIO_DELAY : PROXIMITY_SENSOR_VIDEO_DELAY);
            } else {
                disableProximity();
            }

            if (scheduleCancellationTask && !sensorConditionTriggered) {
                scheduleCancellationTask = false;
                unregisterProximitySensor();
            }
        }
    };

    /**
     * Cancels a pending post; the reverse effects run only if the screen had actually been turned
     * off.
     */
    public void disableProximity() {
        VCEngine.getHandler().removeCallbacks(offScreenRunnable);

        if (m_offScreen.compareAndSet(true, false)) {
            hardwareSensorChanges(false);
            useScreenLock(false);
            VCEngine.getManagers().getAppLogic().getJniManager().SetProximity(false);
        }
    }

    private void hardwareSensorChanges(boolean sensorConditionTriggered) {
        PrilavelAudioManager.Instance().SetFaceProximity(sensorConditionTriggered);
        VideoDeviceManager.Instance().SetFaceProximity(sensorConditionTriggered);
    }

    public void listenProximity(boolean enable) {
        if (enable) {
            // The state is reset to far and any off-screen effect is reverted, so a first near
            // reading after registering counts as a change.
            mEnoughProximity.set(false);
            disableProximity();
            scheduleCancellationTask = false;

            mProximitySensor.registerListener(mOnSensorTriggeredListener);
        } else {
            if (!mEnoughProximity.get()) {
                unregisterProximitySensor();
            } else {
                scheduleCancellationTask = true;
            }
        }
    }

    /**
     * The proximity wake lock is also released here, so the screen is not left locked off after
     * listening stops.
     */
    private void unregisterProximitySensor() {
        mProximitySensor.unregisterListener();
        useScreenLock(false);
    }

    public boolean isProximityNear() {
        return mEnoughProximity.get();
    }

    private void useScreenLock(boolean off) {
        if (off) {
            PowerLock.getInstance().acquireProximityScreenOffLock();
        } else {
            PowerLock.getInstance().releaseProximityScreenOffLock();
        }
    }
}
