// Stand-in for the engine's audio queue of com.vc.hwlib.audio.PrilavelAudioManager: each queued request runs the
// manager's own handler on the main looper, as the engine's audio thread calls it back; no sound is made.
package com.vc.stub.engine;

import android.content.Context;
import android.media.AudioDeviceInfo;

import com.vc.hwlib.audio.AudioDevicesList;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.ObjectLock;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = PrilavelAudioManager.class)
public class ShadowPrilavelAudioManager {

    /** The engine's audio part starts with the client: it hands the manager its device list. */
    static void start(Context ctx) {
        // Once per process: the manager outlives an app started again in the same test JVM.
        if (EventBus.getDefault().isRegistered(PrilavelAudioManager.Instance()))
            return;
        ShadowAudioManager system = Shadow.extract(ctx.getSystemService(Context.AUDIO_SERVICE));
        system.addInputDevice(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 1), false);
        system.addOutputDevice(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2), false);
        ObjectLock lock = ReflectionHelpers.callConstructor(ObjectLock.class, ClassParameter.from(long.class, 1L));
        ReflectionHelpers.callInstanceMethod(PrilavelAudioManager.Instance(), "Register",
                ClassParameter.from(AudioDevicesList.class, new AudioDevicesList(lock)));
    }

    @Implementation
    protected static void QueueRequestAudioState() {
        run("RequestAudioStatePrivate");
    }

    @Implementation
    protected static void QueueStartStopSession(boolean start) {
        run(start ? "StartSessionPrivate" : "StopSessionPrivate");
    }

    @Implementation
    protected static void QueuePermissionGranted(boolean granted) {
        run("RecordPermissionGrantedPrivate", ClassParameter.from(boolean.class, granted));
    }

    @Implementation
    protected static void QueueMuteAudio(boolean isOutput, boolean mute, int cause) {
        run("MuteAudioPrivate", ClassParameter.from(boolean.class, isOutput), ClassParameter.from(boolean.class, mute),
                ClassParameter.from(int.class, cause));
    }

    @Implementation
    protected static void QueueMuteAudioSwitch(boolean isOutput, int cause) {
        run("MuteSwitchPrivate", ClassParameter.from(boolean.class, isOutput));
    }

    /** The engine's audio device starts (recording only with the permission) or stops. */
    @Implementation
    protected static void StartStopAudioDevice(boolean start, boolean remoteAudioRequest, boolean permissionGranted) {
        StandInServer.get().calls.recording = start && permissionGranted;
    }

    /** The machine's built-in microphone (role 1, source) or speaker (role 2, sink), plain. */
    private static AudioDeviceInfo device(int type, int role) {
        AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object port = ReflectionHelpers.getField(info, "mPort");
        ReflectionHelpers.setField(port, "mRole", role);
        ReflectionHelpers.setField(port, "mName", "built-in");
        ReflectionHelpers.setField(port, "mSamplingRates", new int[]{48000});
        ReflectionHelpers.setField(port, "mChannelMasks", new int[0]);
        ReflectionHelpers.setField(port, "mChannelIndexMasks", new int[0]);
        return info;
    }

    private static void run(String handler, ClassParameter<?>... args) {
        StandInServer.get().later(() -> ReflectionHelpers.callInstanceMethod(PrilavelAudioManager.Instance(), handler, args));
    }
}
