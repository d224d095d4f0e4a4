/*
 * Snapshot of the video manager's state: device count, permission, enabled flag, conference and
 * capture session flags, current device capture state, screen-sharing mode, and the current device
 * with its index. Every field is final and assigned once in the constructor, so receivers get
 * values that cannot be reassigned after the event is built.
 */
package com.vc.events;

import androidx.annotation.Nullable;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoManagerState {
    public final int VideoDevicesCount;
    public final boolean PermissionGranted;
    public final boolean VideoEnabled;
    public final boolean ConferenceSessionRunning;
    public final boolean CaptureSessionRunning;
    public final boolean CurrentDeviceCapturing;
    public final boolean ScreenSharingMode;

    /**
     * May be null, so readers must check it before use.
     */
    @Nullable
    public final VideoDevice CurrentDevice;
    /**
     * Stored as passed, with no range check against VideoDevicesCount.
     */
    public final int Index;

    public EventVideoManagerState(int devicesCount,
                                  boolean permissionGranted,
                                  boolean videoEnabled,
                                  boolean confSessionRunning,
                                  boolean captureSessionRunning,
                                  boolean currentCapturingState,
                                  boolean screenSharing,
                                  @Nullable VideoDevice currentDevice,
                                  int currentIndex) {

        VideoDevicesCount = devicesCount;
        PermissionGranted = permissionGranted;
        VideoEnabled = videoEnabled;
        ConferenceSessionRunning = confSessionRunning;
        CaptureSessionRunning = captureSessionRunning;
        CurrentDeviceCapturing = currentCapturingState;
        ScreenSharingMode = screenSharing;
        CurrentDevice = currentDevice;
        Index = currentIndex;
    }
}
