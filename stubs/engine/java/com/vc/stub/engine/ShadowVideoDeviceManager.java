// Stand-in for the natives of com.vc.hwlib.video.VideoDeviceManager that the engine's video queue answers; the rest
// return defaults.
package com.vc.stub.engine;

import com.vc.hwlib.video.VideoDeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = VideoDeviceManager.class)
public class ShadowVideoDeviceManager {

    /** The engine's video part starts with the client: the manager registers its receivers (HDMI input, USB, camera plug). */
    static void start() {
        // Once per process: the manager outlives an app started again in the same test JVM.
        if (EventBus.getDefault().isRegistered(VideoDeviceManager.Instance()))
            return;
        ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "Register");
    }

    // --- devices ---
    /** A connected HDMI input: the queue runs the manager's own list update, which makes the input current. */
    @Implementation
    protected static void QueuePostUpdateDeviceListRunHDMI() {
        StandInServer.get().later(() -> ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(),
                "PostUpdateDeviceListRunHDMIPrivate"));
    }

    // --- conferences ---
    /** The queue applies the mode to the manager in turn. */
    @Implementation
    protected static void QueueSetScreenSharingMode(boolean enable) {
        StandInServer.get().later(() -> ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(),
                "SetScreenSharingModePrivate", ClassParameter.from(boolean.class, enable)));
    }
}
