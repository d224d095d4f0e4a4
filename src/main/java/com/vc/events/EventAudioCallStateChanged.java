/*
 * Immutable event of audio and video flags plus a device-change cause.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventAudioCallStateChanged {
    public final boolean IgnoreVideoEnable;
    public final boolean VideoEnable;
    public final boolean AudioCall;
    public final boolean ProximityChanged;
    public final DeviceConfig.DeviceChangingCause Cause;

    /**
     * Parameter order differs from field order: audioCall comes before videoEnable, so swapping
     * them compiles but flips both flags.
     */
    public EventAudioCallStateChanged(boolean ignoreVideoEnable, boolean audioCall, boolean videoEnable, boolean proximityChanged, DeviceConfig.DeviceChangingCause cause) {
        IgnoreVideoEnable = ignoreVideoEnable;
        VideoEnable = videoEnable;
        AudioCall = audioCall;
        Cause = cause;
        ProximityChanged = proximityChanged;
    }
}
