// Stand-in for the natives of com.vc.hwlib.video.VideoDeviceManager that the engine's video queue answers; the rest
// return defaults.
package com.vc.stub.engine;

import com.vc.hwlib.video.VideoDeviceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = VideoDeviceManager.class)
public class ShadowVideoDeviceManager {

    // --- conferences ---
    /** The queue applies the mode to the manager in turn. */
    @Implementation
    protected static void QueueSetScreenSharingMode(boolean enable) {
        StandInServer.get().later(() -> ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(),
                "SetScreenSharingModePrivate", ClassParameter.from(boolean.class, enable)));
    }
}
