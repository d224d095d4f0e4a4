package com.vc.listeners;

import com.vc.events.EventVideoDeviceError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Collects the video device errors reported since the last pull, for the conference report.
 */
public class CameraErrorsSender {
    private static final StringBuilder sErrors = new StringBuilder();
    private static final CameraErrorsSender sInstance = new CameraErrorsSender();

    private CameraErrorsSender() {
    }

    /** Called at the process's start, so errors posted before the first pull are collected. */
    public static void start() {
        if (!EventBus.getDefault().isRegistered(sInstance)) EventBus.getDefault().register(sInstance);
    }

    @Subscribe
    public void onEvent(EventVideoDeviceError event) {
        synchronized (sErrors) {
            if (sErrors.length() > 0) sErrors.append(", ");
            sErrors.append(event.device != null ? event.device.toString() : "camera").append(": ").append(event.error);
        }
    }

    /** The errors collected so far, "" if none; the list starts over. */
    public static String pullLastErrors() {
        synchronized (sErrors) {
            String errors = sErrors.toString();
            sErrors.setLength(0);
            return errors;
        }
    }
}
