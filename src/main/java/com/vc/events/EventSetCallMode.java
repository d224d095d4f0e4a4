package com.vc.events;

import com.vc.data.enums.CallTypePolicy;
import com.vc.jnilib.data.DeviceConfig;

/**
 * Event to request a call mode (audio/video).
 */
public class EventSetCallMode {
    /**
     * Type of the call
     */
    public CallTypePolicy CallType;

    /**
     * Should the camera be enabled
     */
    public boolean EnableCamera;

    /**
     * Should the camera state be left as is
     */
    public boolean LeaveCameraAsIs = false;

    /**
     * Was "call mode changed" event generated due to proximity sensor state change.
     */
    public boolean ProximityChanged = false;

    /**
     * Reason For device service notification
     */
    public DeviceConfig.DeviceChangingCause Cause;

    /**
     * Constructor.
     *
     * @param type Type of the call
     * @param cause Reason For device service notification
     */
    public EventSetCallMode(CallTypePolicy type, DeviceConfig.DeviceChangingCause cause) {
        // LeaveCameraAsIs stays false in this constructor and in the proximity constructor.
        CallType = type;
        Cause = cause;
        // The camera follows the call type: false only for AUDIO, and true for every other type,
        // including null.
        EnableCamera = type != CallTypePolicy.AUDIO;
    }

    /**
     * Constructor.
     *
     * @param isProximity Proximity sensor state changed.
     * @param type Type of the call
     * @param cause Reason For device service notification
     */
    public EventSetCallMode(boolean isProximity, CallTypePolicy type, DeviceConfig.DeviceChangingCause cause) {
        CallType = type;
        Cause = cause;
        // Same derivation as above; only ProximityChanged differs from the two-argument form.
        EnableCamera = type != CallTypePolicy.AUDIO;
        ProximityChanged = isProximity;
    }

    /**
     * Constructor.
     *
     * @param leaveCameraAsIs LeaveCameraAsIs
     * @param enableCame Enable camera
     * @param isProximity Proximity sensor state changed.
     * @param type Type of the call
     * @param cause Reason For device service notification
     */
    public EventSetCallMode(boolean leaveCameraAsIs, boolean enableCame, boolean isProximity, CallTypePolicy type, DeviceConfig.DeviceChangingCause cause) {
        // Here the camera flag is taken from enableCame as given, not derived from type, so an
        // AUDIO call can still ask for the camera.
        CallType = type;
        Cause = cause;
        LeaveCameraAsIs = leaveCameraAsIs;
        EnableCamera = enableCame;
        ProximityChanged = isProximity;
    }
}
