/*
 * Vibrates in one of four patterns named by VibrationType and stops on demand.
 */
package com.vc.interfaces;

public interface IVibrationManager extends IManagers {
    enum VibrationType {
        RING,
        EXPERT_MODE_ON,
        EXPERT_MODE_OFF,
        CENTRATE_MODE
    }

    void vibrate(VibrationType vibrationType);

    void stopVibrate();
}
