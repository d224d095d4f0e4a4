// Stand-in for the natives of com.vc.hwlib.video.VideoDeviceManager that the engine's video queue answers (each queued
// request runs the manager's own handler on the main looper), and for the machine's camera; the rest return defaults.
package com.vc.stub.engine;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

import com.vc.events.AsyncEvent;
import com.vc.events.EventAudioCallStateChanged;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig.DeviceChangingCause;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = VideoDeviceManager.class)
public class ShadowVideoDeviceManager {

    /**
     * The engine's video part starts with the client: the manager registers its receivers (HDMI input, USB, camera
     * plug). The machine has one plain front camera (VGA, YUV), which the system's camera service opens and runs
     * with no pixels.
     */
    static void start(Context ctx) {
        // Once per process: the manager outlives an app started again in the same test JVM.
        if (EventBus.getDefault().isRegistered(VideoDeviceManager.Instance()))
            return;
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics info = Shadow.extract(front);
        info.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        info.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        info.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        info.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        info.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        info.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).build());
        ShadowCameraManager cameras = Shadow.extract(ctx.getSystemService(Context.CAMERA_SERVICE));
        cameras.addCamera("0", front);
        ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "Register");
    }

    // --- devices ---
    /** A connected HDMI input: the queue runs the manager's own list update, which makes the input current. */
    @Implementation
    protected static void QueuePostUpdateDeviceListRunHDMI() {
        run("PostUpdateDeviceListRunHDMIPrivate");
    }

    // --- calls ---
    /**
     * The call's media starts: once the requests queued before it are carried out, the engine tells the devices the
     * call's type and the video manager's own video state again (cause START), so that the manager, whose session
     * has started by now, runs the camera of a video call.
     */
    static void mediaStarted(boolean audioCall) {
        StandInServer.get().later(() -> AsyncEvent.PostSticky(new EventAudioCallStateChanged(false, audioCall,
                ReflectionHelpers.getField(VideoDeviceManager.Instance(), "m_VideoEnabled"), false, DeviceChangingCause.START), false));
    }

    @Implementation
    protected static void QueueSetAudioCallState(boolean audioCall) {
        run("SetAudioCallStatePrivate", ClassParameter.from(boolean.class, audioCall));
    }

    /** The camera permission the app was given: the queue applies it to the manager, which then lists the cameras. */
    @Implementation
    protected static void QueueSetCameraPermission(boolean granted) {
        run("SetCameraPermissionPrivate", ClassParameter.from(boolean.class, granted));
    }

    @Implementation
    protected static void QueueStartStopSession(boolean start, boolean audioCall) {
        if (start)
            run("StartSessionPrivate", ClassParameter.from(boolean.class, audioCall));
        else
            run("StopSessionPrivate");
    }

    @Implementation
    protected static void QueueVideoEnable(boolean enable, int cause) {
        run("SetVideoEnabledPrivate", ClassParameter.from(boolean.class, enable), ClassParameter.from(int.class, cause));
    }

    @Implementation
    protected static void QueueRequestVideoState() {
        run("RequestVideoStatePrivate");
    }

    /** The Camera button: the manager switches the camera off, or on where it may, and reports what it sends. */
    @Implementation
    protected static void QueueSwitchVideoEnabled(int cause) {
        run("SwitchVideoEnabledPrivate", ClassParameter.from(int.class, cause));
    }

    // --- conferences ---
    /** The queue applies the mode to the manager in turn. */
    @Implementation
    protected static void QueueSetScreenSharingMode(boolean enable) {
        run("SetScreenSharingModePrivate", ClassParameter.from(boolean.class, enable));
    }

    private static void run(String handler, ClassParameter<?>... args) {
        StandInServer.get().later(() -> ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), handler, args));
    }
}
