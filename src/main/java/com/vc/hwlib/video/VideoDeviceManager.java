/*
 * Tracks the video capture sources the app can use (cameras reported by the Camera2 wrapper, USB
 * video devices handled through a native UVC layer, and an HDMI input), picks one as the current
 * device, and starts or stops capture from a few flags: camera permission, video enabled, session
 * or capture started, audio-only call and screen sharing. Public methods mostly pass their
 * arguments to native Queue* calls and do not change state themselves; the matching private
 * *Private methods hold the state changes. Those methods share the device list, the active and
 * paused snapshots and the current device. Most of them funnel into CheckCameraState. Results go
 * out as EventBus events, many of them sticky. Register must run before device work, since it
 * creates the main-thread handler, the USB manager and the receivers that later steps use.
 */
package com.vc.hwlib.video;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.AsyncEvent;
import com.vc.events.EventAudioCallStateChanged;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetCameraState;
import com.vc.events.EventFECCNotify;
import com.vc.events.EventFECCRequestAccess;
import com.vc.events.EventFECCRequestAnswer;
import com.vc.events.EventPhoneStateChanged;
import com.vc.events.EventSetCallMode;
import com.vc.events.EventUSBDeviceAllowed;
import com.vc.events.EventUVCFoundUSBMic;
import com.vc.events.EventVideoDeviceCaptureBegun;
import com.vc.events.EventVideoDeviceConnected;
import com.vc.events.EventVideoDeviceError;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoDeviceStopped;
import com.vc.events.EventVideoManagerState;
import com.vc.events.system.EventVideoRecordGranted;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.notification.util.IntentBuilder;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.data.DeviceConfig.DeviceChangingCause;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.model.VCEngine;
import com.vc.receivers.ScreenStateReceiver;
import com.vc.utils.UsbDeviceHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.vc.jnilib.data.DeviceConfig.DeviceChangingCause.AUTO;
import static com.vc.jnilib.data.DeviceConfig.DeviceChangingCause.MODERATOR;
import static com.vc.jnilib.data.DeviceConfig.DeviceChangingCause.SERVER;
import static com.vc.jnilib.data.DeviceConfig.DeviceChangingCause.START;
import static com.vc.jnilib.data.DeviceConfig.DeviceChangingCause.USER;

public class VideoDeviceManager {

    private static final String LOG_TAG = "VideoDeviceManager";
    /**
     * The same action string builds the permission PendingIntent and filters
     * usbManagerBroadcastReceiver, so both sides must keep using this one constant.
     */
    private static final String ACTION_USB_PERMISSION = "com.prilavel.USB_PERMISSION";
    /**
     * Filter action for cameraPlugBroadcastReceiver, which only logs the action it receives.
     */
    private static final String UT33_CAMERA_PLUG_INTENT = "android.intent.action.CAMERA_PLUG";

    /**
     * Created in Register on the context's main looper and set to null in Unregister.
     * ExternalPostUpdateDeviceList checks it for null, but CheckPermissions and the HDMI
     * disconnect callback use it directly, so they need Register to have run.
     */
    private Handler m_MainHandler;

    public static native boolean InitUVCContextC();
    public static native void ReleaseUVCContextC();
    public static native boolean AddUSBDeviceC(int deviceId, int fileDescriptor);
    public static native void RemoveUSBDeviceC(int deviceId);
    public static native VideoFormat[] GetVideoFormatsC(int index);
    public static native PTZValue GetVideoDevicePTZC(int index);
    public static native void SetVideoDevicePTZC(int index, PTZValue pan);
    public static native PTZValue ResetVideoDevicePTZC(int index);

    public static native void AnswerFECCRequest(String guid, boolean accepted);
    private static native void FECCCommand(String guid, int command);
    /**
     * Public overload that turns the CameraControl value into its int form with ToInt before
     * making the native call.
     */
    public static void FECCCommand(String guid, CameraControl command) { FECCCommand(guid, command.ToInt()); }

    private static native void QueueStartStopCapture(boolean start, Object listener);
    private static native void QueueStartStopSession(boolean start, boolean audioCall);
    private static native void QueueVideoEnable(boolean enable, int cause);
    private static native void QueueFlash(boolean switchFlash, boolean on);
    private static native void QueueSwitchCamera();
    private static native void QueueSetCurrentCamera(int type);
    private static native void QueueStartCamera(int idx, int cause);
    private static native void QueuePhoneStateChanged(boolean inCall);
    private static native void QueueSetAudioCallState(boolean audioCall);
    private static native void QueueUpdateDeviceManagerForVideoDevices(Object devices);
    private static native void QueueSetExternalCameraAngle(int angle);
    private static native void QueueCheckRenderThread(boolean check);
    private static native void QueueCheckUSBDevicesAccess();
    private static native void QueueRequestVideoState();
    private static native void QueueUSBEvent(boolean attached, UsbDevice device);
    private static native void QueueSetScreenSharingMode(boolean enable);
    private static native void QueueSetFaceProximity(boolean enable);
    private static native void QueueSwitchVideoEnabled(int cause);
    private static native void QueueSetCameraPermission(boolean granted);
    private static native void QueueRequestVideoDeviceList();
    private static native void QueueExternalPostUpdateDeviceList();
    private static native void QueuePostUpdateDeviceListRunHDMI();
    private static native void QueueRemoveHDMIDevice();
    private static native void QueuePostUpdateDeviceList(boolean checkContinueCapture);
    private static native void QueueSetScreenOrientation(int orientation);
    private static native void QueueUsbAccessGranted(String id);
    private static native void QueueSetCurrentCaptureMode(int index);
    private static native void QueueChangeCameraCommand(EventCmdChangeCamera event);
    private static native void QueueSetCameraStateCommand(EventCmdSetCameraState event);
    private static native void QueueVideoDeviceStarted(EventVideoDeviceStarted event);
    private static native void QueueVideoDeviceError(EventVideoDeviceError event);
    private static native void QueueVideoDeviceConnect(EventVideoDeviceConnected event);
    private static native void QueueControlCommand(int command);

    /**
     * Every known device, unique by GetUniqueId, because AddVideoDevice rejects duplicates.
     * Positions in this list are the camera indices used by SwitchToCamera, SwitchCamera and the
     * list and state events.
     */
    private final ArrayList<VideoDevice> m_DeviceList = new ArrayList<>();
    /**
     * Devices that reported a successful start. Entries leave on stop, error, disconnect or
     * removal, and CheckToContinueVideoCapture treats an empty list as "nothing is capturing".
     */
    private final ArrayList<VideoDevice> m_ActiveDevices = new ArrayList<>();
    /**
     * Copy of m_ActiveDevices taken by PauseAll, so ResumeAll can restart exactly those devices.
     * It is replaced with a new clone on each pause, which is why the field is not final.
     */
    private ArrayList<VideoDevice> m_StoredDevices = new ArrayList<>();
    /**
     * Unique ids of USB devices whose permission was refused. While an id is listed, the device is
     * not added again, until a detach removes it.
     */
    private final ArrayList<String> m_DeniedDevices = new ArrayList<>();
    /**
     * Camera ids listed here are skipped when Camera2 ids are turned into devices. ClearDevices
     * empties the set.
     */
    private final Set<String> m_IgnoredDevices = new HashSet<String>();

    /**
     * Unique id of the USB device found during the attach scan. When permission for that id
     * arrives it is started at once and this field is reset to empty.
     */
    private String m_JustAttached = "";
    /**
     * Device chosen for capture; may be null. RemoveVideoDeviceById and ClearDevices set it to
     * null when it goes away, and SetAvailableCamera then picks a replacement.
     */
    private VideoDevice m_CurrentDevice;

    private UsbManager m_USBmanager;

    private boolean m_CameraPermissionGranted = false;

    /**
     * Set only from InitUVCContextC's result and cleared on release. USB scans and USB detach
     * handling depend on it; without it they fall back to a delayed full rebuild.
     */
    private boolean m_UVCInitialised = false;
    /**
     * Set when a USB permission PendingIntent is built and cleared when the answer arrives or a
     * fresh access check starts. While it is set, CheckPermissions asks for no further device.
     */
    private boolean m_RequestSent = false;
    private boolean m_VideoEnabled = false;

    /**
     * A session and a plain capture are tracked apart: CheckCameraState applies the audio-only
     * rule only while a session runs, and stopping one keeps devices running if the other is still
     * on.
     */
    private boolean m_SessionStarted = false;
    private boolean m_AudioOnlyCall = false;
    private boolean m_CaptureStarted = false;

    private boolean m_ScreenSharingMode = false;
    private boolean m_LibUvcAllowed = false;
    private boolean m_FaceProximity = false;
    private boolean m_ScreenEnabled = false;

    /**
     * Video flag saved when a phone call begins, so PhoneStateChangedPrivate can restore it when
     * the call ends.
     */
    private boolean m_VideoStateBeforeCollapse = false;

    /**
     * -1 until an orientation arrives. It is kept even when the context is missing so that a later
     * permission grant can apply it again.
     */
    private int m_StoredOrientation = -1;

    private final Camera2Wrapper m_Camera2Wrapper = new Camera2Wrapper();
    private final SendStatesToJniHelper m_JNIUpdater = new SendStatesToJniHelper();

    private static VideoDeviceManager s_Instance = null;

    /**
     * Creates the manager on the first call; later calls return the same object.
     */
    public static VideoDeviceManager Instance()
    {
        if (s_Instance == null)
            s_Instance = new VideoDeviceManager();
        return s_Instance;
    }

    private Context GetContext() { return VCEngine.appInfo().getAppCtx(); }

    /**
     * Marks a permission request as pending and builds a broadcast carrying the device id as a
     * string extra. The receiver reads that extra back and queues it as the granted id. Using
     * deviceId as the request code gives each device its own PendingIntent, so FLAG_UPDATE_CURRENT
     * replaces only that device's extras.
     */
    public PendingIntent GetUsbPermissionIntent(int deviceId) {
        m_RequestSent = true;
        int flags = IntentBuilder.FLAG_UPDATE_CURRENT;
        Intent intent =  new Intent(ACTION_USB_PERMISSION).putExtra("id", String.valueOf(deviceId));
        // Restricting the intent to this package means only this app's receiver gets the
        // permission result.
        intent.setPackage(GetContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getBroadcast(GetContext(), deviceId, intent, flags);
    }

    public UsbManager GetUsbManager() {
        return m_USBmanager;
    }

    public void SetScreenSharingMode(boolean enable) { QueueSetScreenSharingMode(enable); }

    /**
     * Ignores repeated values. When sharing ends while the current device is running, ApplyDevice
     * is called on it again, because sharing mode blocks StartCurrentDeviceInternal and
     * capture-mode changes.
     */
    private void SetScreenSharingModePrivate(boolean enable) {
        if (m_ScreenSharingMode == enable)
            return;

        PhoneStateChangeHandler.ScreenSharing = enable;
        m_ScreenSharingMode = enable;
        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().onScreenCaptureSwitched(enable);
        if (!m_ScreenSharingMode && m_CurrentDevice != null && m_CurrentDevice.IsRunning())
            m_CurrentDevice.ApplyDevice();
    }

    public void SetFaceProximity(boolean enable) { QueueSetFaceProximity(enable); }

    /**
     * Only acts while a session or capture is running. Turning proximity on pauses the active
     * devices and turning it off resumes them; outside a session only the flag is stored.
     */
    private void SetFaceProximityPrivate(final boolean enable) {
        if (m_FaceProximity == enable)
            return;

        m_FaceProximity = enable;
        if (AnySessionStarted()) {
            if (m_FaceProximity)
                PauseVideoCapture();
            else
                ResumeVideoCapture();
        }
    }

    /**
     * Ignores repeated values; a real change reruns CheckCameraState with the AUTO cause.
     */
    private void SetScreenEnabledPrivate(boolean enabled) {
        if (m_ScreenEnabled == enabled)
            return;

        m_ScreenEnabled = enabled;
        CheckCameraState(AUTO);
    }

    /**
     * Example: video on when a call arrives, so the saved flag becomes true and video is disabled.
     * When the call ends, SetVideoEnabled(true) is queued. If video was off, it stays off after
     * the call.
     */
    private void PhoneStateChangedPrivate(boolean inCall) {
        if (inCall) {
            m_VideoStateBeforeCollapse = m_VideoEnabled;
            SetVideoEnabled(false, AUTO);
        } else SetVideoEnabled(m_VideoStateBeforeCollapse, AUTO);
    }

    private void SetAudioCallStatePrivate(boolean enable) {
        m_AudioOnlyCall = enable;
    }

    public void SetVideoEnabled(boolean enable, DeviceChangingCause cause) { QueueVideoEnable(enable, cause.ordinal()); }

    /**
     * Stores the flag before CheckCameraState, because that check reads m_VideoEnabled to decide
     * whether to start or stop. The state event is posted afterwards so it reflects the result.
     */
    private void SetVideoEnabledPrivate(boolean enable, final int intCause) {
        DeviceChangingCause cause = DeviceChangingCause.FromInt(intCause);

        m_VideoEnabled = enable;
        CheckCameraState(cause);
        RequestVideoStatePrivate();
    }

    /**
     * The server is told video is on only when the call is not audio-only and the device list,
     * permission and video flag all allow it.
     */
    private void SendVideoStateToServer(DeviceChangingCause cause) {
        boolean sendState = !m_AudioOnlyCall && GetCommonVideoState();
        SendStatesToJniHelper.sendVideoEnabledState(sendState, cause);
    }

    public void SwitchVideoEnabled(DeviceChangingCause cause) { QueueSwitchVideoEnabled(cause.ordinal()); }

    /**
     * In an audio-only call the toggle becomes a request to switch the call to video, posted with
     * the original cause. Otherwise switching off is always allowed, but switching on needs camera
     * permission and at least one permitted camera; if neither holds, nothing happens.
     */
    private void SwitchVideoEnabledPrivate(final int icause){
        if (m_AudioOnlyCall) {
            DeviceChangingCause cause = DeviceChangingCause.FromInt(icause);
            EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, cause));
        } else if (m_VideoEnabled || (m_CameraPermissionGranted && HasAnyCamera()))
            SetVideoEnabledPrivate(!m_VideoEnabled, icause);
    }

    /**
     * True only with a non-empty device list, camera permission and video enabled.
     */
    private boolean GetCommonVideoState() {
        return !m_DeviceList.isEmpty() && m_CameraPermissionGranted && m_VideoEnabled;
    }

    /**
     * Compares whether the camera should capture with whether the current device is running, and
     * changes only on a mismatch. Example: session on, not audio-only, all flags true, camera
     * stopped, so it starts and the state is sent. With neither session nor capture on, capture is
     * wanted only as false, so a running device stops. When nothing changes, the state is resent
     * only for START, SERVER and MODERATOR causes.
     */
    private void CheckCameraState(DeviceChangingCause cause) {
        boolean commonFlags = GetCommonVideoState();

        boolean cameraShouldCapture = false;
        if (m_SessionStarted)
            cameraShouldCapture = commonFlags && !m_AudioOnlyCall;
        else if (m_CaptureStarted)
            cameraShouldCapture = commonFlags;

        boolean currentCameraRunning = GetCurrentVideoDeviceRunning();
        if (cameraShouldCapture != currentCameraRunning) {
            if (cameraShouldCapture)
                StartCurrentDeviceInternal(cause);
            else {
                StopCurrentDevice();
                // Stopping all active devices after the current one also catches devices that are
                // still running but are no longer current.
                StopActiveDevices(cause);
            }
            SendVideoStateToServer(cause);
        } else if (cause == START || cause == SERVER || cause == MODERATOR) {
            SendVideoStateToServer(cause);
        }
    }

    private boolean AnySessionStarted() {
        return m_SessionStarted || m_CaptureStarted;
    }

    public void StartSession(boolean audioCall) {
        QueueStartStopSession(true, audioCall);
    }

    /**
     * A second start while a session runs is ignored. The front camera is preferred when no camera
     * index is saved; if that switch does not happen, the existing current device is applied
     * again.
     */
    private void StartSessionPrivate(boolean audioCall) {
        if (m_SessionStarted)
            return;
        AppLogger.i(LOG_TAG, "Start session.");
        m_AudioOnlyCall = audioCall;
        m_SessionStarted = true;
        if (!SetFrontCamera() && m_CurrentDevice != null)
            m_CurrentDevice.ApplyDevice();

    }

    /**
     * A result of 0 from checkSelfPermission means PERMISSION_GRANTED. Without permission, video
     * is queued off. With permission, when isP2PCall is false video is enabled; otherwise the
     * saved turn-camera-off preference decides.
     */
    public void setDefaultVideo() {
        boolean isCameraPermissionGiven = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == 0;
        boolean isCall = !VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall();

        if (!isCameraPermissionGiven) {
            SetVideoEnabled(false, START);
            return;
        }

        if (!isCall) {
            SetVideoEnabled(true, START);
        } else {
            boolean turnCameraOff = new PreferencesManager(VCEngine.appInfo().getAppCtx()).isTurnCameraOff();
            SetVideoEnabled(!turnCameraOff, START);
        }
    }

    public void StopSession() {
        QueueStartStopSession(false, false);
    }

    /**
     * If capture outlives the session with video off, video is turned back on unless the
     * preference keeps the camera off. If capture is not running, every active device stops and
     * the pause snapshot is dropped, so a later resume does not restart them.
     */
    private void StopSessionPrivate() {
        if (m_SessionStarted) {
            AppLogger.i(LOG_TAG, "Stop session.");
            m_SessionStarted = false;
            m_AudioOnlyCall = false;
            if (m_CaptureStarted) {
                if (!m_VideoEnabled) {
                    PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
                    if (!pm.isTurnCameraOff())
                        SetVideoEnabled(true, AUTO);
                }
            } else {
                StopActiveDevices(AUTO);
                m_StoredDevices.clear();
            }
        }
    }

    public void StartCapture(Object listener) {
        QueueStartStopCapture(true, listener);
    }

    /**
     * When a session already runs, only the flag is set, because the session already governs the
     * camera. Otherwise a device is chosen and the state check starts it if the flags allow.
     */
    private void StartCapturePrivate() {
        AppLogger.i(LOG_TAG, "Start capture.");
        m_CaptureStarted = true;
        if (!m_SessionStarted) {
            SetAvailableCamera();
            CheckCameraState(AUTO);
        }
    }

    public void StopCapture(Object listener) {
        QueueStartStopCapture(false, listener);
    }

    /**
     * Devices keep running if a session is still on; otherwise all active devices stop and the
     * pause snapshot is dropped.
     */
    private void StopCapturePrivate() {
        if (m_CaptureStarted) {
            AppLogger.i(LOG_TAG, "Stop capture.");
            m_CaptureStarted = false;
            if (!m_SessionStarted) {
                StopActiveDevices(AUTO);
                m_StoredDevices.clear();
            }
        }
    }

    public Camera2Wrapper GetCamera2Wrapper() {
        return m_Camera2Wrapper;
    }

    public void SetCameraPermission(boolean granted) { QueueSetCameraPermission(granted); }

    /**
     * Repeated values are ignored. A grant forces a list rebuild, applies any orientation stored
     * while permission was missing, and checks the state with START so the video state is sent
     * even if nothing changed. A revoke stops and forgets every device.
     */
    private void SetCameraPermissionPrivate(boolean granted) {
        if (m_CameraPermissionGranted == granted)
            return;

        m_CameraPermissionGranted = granted;
        EventBus.getDefault().postSticky(new EventVideoRecordGranted(m_CameraPermissionGranted));
        if (m_CameraPermissionGranted) {
            UpdateDeviceList(true);
            if (m_StoredOrientation >= 0)
                SetScreenOrientationPrivate(m_StoredOrientation);
            CheckCameraState(START);
        } else {
            ClearDevices();
        }
    }

    /**
     * Counts only devices that report permission, so USB devices still waiting for access do not
     * count towards switching or enabling video.
     */
    private int GetCameraCount() {
        int count = 0;
        for(VideoDevice dev : m_DeviceList)
            if (dev.HasPermission())
                count++;
        return count;
    }

    private boolean HasAnyCamera() {
        return GetCameraCount() > 0;
    }

    public void RequestVideoDeviceList() {
        QueueRequestVideoDeviceList();
    }

    /**
     * Posts a clone of the list, so subscribers hold a list that later changes to m_DeviceList do
     * not alter.
     */
    private void RequestVideoDeviceListPrivate() {
        int idx = GetCurrentVideoDeviceIndex();
        EventVideoDeviceList event = new EventVideoDeviceList((ArrayList<VideoDevice>) m_DeviceList.clone(), idx);
        EventBus.getDefault().postSticky(event);
    }

    private boolean HasVideoDevice(VideoDevice dev) {
        return dev != null && GetIndexByUniqueId(dev.GetUniqueId()) >= 0;
    }

    /**
     * Linear search by unique id. Returns -1 for a null or empty id or when no device matches.
     */
    private int GetIndexByUniqueId(final String id) {
        if (id != null && !id.isEmpty()) {
            for (int i = 0; i < m_DeviceList.size(); i++)
                if (m_DeviceList.get(i).GetUniqueId().equals(id))
                    return i;
        }
        return -1;
    }

    /**
     * Does nothing without camera permission. Refreshes the list first so removed devices are gone
     * before the paused snapshot is restarted; during screen sharing the snapshot is kept for
     * later.
     */
    public void ResumeVideoCapture() {
        if (!m_CameraPermissionGranted)
            return;

        UpdateDeviceList(false);
        if (!m_ScreenSharingMode)
            ResumeAll();
    }

    public void PauseVideoCapture() {
        if (!m_ScreenSharingMode && AnySessionStarted())
            PauseAll();
    }

    /**
     * Stops the copy rather than m_ActiveDevices, so the list to resume stays whole even as
     * stopped devices leave the active list.
     */
    private void PauseAll() {
        m_StoredDevices = (ArrayList<VideoDevice>) m_ActiveDevices.clone();
        for(VideoDevice dev : m_StoredDevices)
            dev.Stop(AUTO);
    }

    /**
     * Restarts paused devices only when video is enabled. The snapshot is cleared either way, so a
     * later resume cannot restart stale devices.
     */
    private void ResumeAll() {
        if (m_VideoEnabled) {
            for (VideoDevice dev : m_StoredDevices) {
                dev.ApplyDevice();
                dev.Start(AUTO);
            }
        }
        m_StoredDevices.clear();
    }

    private void StopActiveDevices(DeviceChangingCause cause) {
        for(VideoDevice dev : m_ActiveDevices)
            dev.Stop(cause);
    }

    /**
     * Stops the active devices while their references are still held, then empties every list.
     * DeviceInfo then receives the empty list and a null current device.
     */
    private void ClearDevices() {
        StopActiveDevices(AUTO);
        m_DeviceList.clear();
        m_ActiveDevices.clear();
        m_StoredDevices.clear();
        m_IgnoredDevices.clear();
        m_CurrentDevice = null;
        DeviceInfo.setActualInfo(m_DeviceList, m_CurrentDevice);
    }

    /**
     * Waits 300 ms on the main handler before queueing the rebuild. It is skipped when the manager
     * is not registered.
     */
    private void ExternalPostUpdateDeviceList() {
        if (m_MainHandler == null)
            return;

        m_MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QueueExternalPostUpdateDeviceList();
            }
        }, 300);
    }

    /**
     * Full rebuild: forget everything, enumerate again, and if a session or capture is running,
     * pick a camera and recheck the state.
     */
    private void ExternalPostUpdateDeviceListPrivate() {
        ClearDevices();
        UpdateDeviceList(false);
        if (AnySessionStarted()) {
            SetAvailableCamera();
            CheckCameraState(AUTO);
        }
    }

    private void PostUpdateDeviceListRunHDMIInternal() {
        QueuePostUpdateDeviceListRunHDMI();
    }

    /**
     * Stops everything, refreshes the list and, if an HDMI input is now listed, makes it current
     * and lets CheckCameraState start it.
     */
    private void PostUpdateDeviceListRunHDMIPrivate() {
        StopActiveDevices(AUTO);
        UpdateDeviceList(false);
        VideoDevice dev = GetHDMIIn();
        if (dev != null) {
            SetCurrentVideoDevice(dev);
            CheckCameraState(AUTO);
        }
    }

    private void PostUpdateDeviceListInternal(final boolean checkContinueCapture) {
        QueuePostUpdateDeviceList(checkContinueCapture);
    }

    /**
     * Always publishes the list. checkContinueCapture lets removals resume capture when nothing is
     * left active.
     */
    private void PostUpdateDeviceListPrivate(final boolean checkContinueCapture) {
        UpdateDeviceList(true);
        if (checkContinueCapture)
            CheckToContinueVideoCapture();
    }

    /**
     * Keeps a copy of the old list, then adds and removes Camera2 devices, scans USB, renumbers,
     * and makes sure a current device exists. The list is published only if it differs from the
     * copy or publishing is forced. Nothing happens without camera permission.
     */
    private void UpdateDeviceList(boolean forceFlowDeviceList) {
        if (!m_CameraPermissionGranted)
            return;

        ArrayList<VideoDevice> tempList = (ArrayList<VideoDevice>) m_DeviceList.clone();
        CheckCameraApiDevices();
        CheckUsbDevices(null);
        EnumerateCameras();
        SetAvailableCamera();

        if (!tempList.equals(m_DeviceList) || forceFlowDeviceList) {
            OnDeviceListChanged();
            QueueUpdateDeviceManagerForVideoDevices(m_DeviceList.clone());
        }
    }

    /**
     * Updates DeviceInfo and posts a sticky list-changed event with the current index, then posts
     * the list event as well.
     */
    private void OnDeviceListChanged() {
        DeviceInfo.setActualInfo(m_DeviceList, m_CurrentDevice);
        EventBus.getDefault().postSticky(new EventVideoDeviceListChanged((ArrayList<VideoDevice>) m_DeviceList.clone(), GetCurrentVideoDeviceIndex()));

        RequestVideoDeviceListPrivate();
    }

    /**
     * Switches to the front camera only when one exists, it is not already current, and the saved
     * camera index is -1. Returns whether it switched.
     */
    private boolean SetFrontCamera() {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

        int savedIndex = pm.getSavedCameraIndex();
        VideoDevice device = GetFrontCamera();
        if (device != null && m_CurrentDevice != device && savedIndex == -1) {
            SetCurrentVideoDevice(device);
            return true;
        }
        return false;
    }

    /**
     * Keeps the current device if it is still listed. Otherwise it tries the front camera, then
     * the back camera, then the first device with permission; with none, the current device
     * becomes null.
     */
    private void SetAvailableCamera() {
        if (!ListContainsVideoDevice(m_CurrentDevice)) {
            VideoDevice dev = GetFrontCamera();
            if (dev == null) {
                dev = GetBackCamera();
                if (dev == null) {
                    for (VideoDevice d : m_DeviceList) {
                        if (d.HasPermission()) {
                            dev = d;
                            break;
                        }
                    }
                }
            }
            SetCurrentVideoDevice(dev);
        }
    }

    /**
     * Records the orientation before the context check, so a permission grant can apply it later.
     */
    private void SetScreenOrientationPrivate(int orientation) {
        m_StoredOrientation = orientation;
        Context ctx = GetContext();
        if (ctx == null)
            return;

        PreferencesManager pm = new PreferencesManager(ctx);
        // With hardware orientation, the orientation is turned into an angle and applied to every
        // device. Otherwise front and back cameras take their angle from preferences, and an
        // unspecified preference drops their orientation instead.
        boolean hasHwOrientation = pm.isUseCameraSetDisplayOrientation();
        if (hasHwOrientation)
            orientation = DeviceScreenInfo.OrientationToAngle(orientation);
        else pm.getSpecifiedBuiltInCamera1TurnAngle();

        for(VideoDevice dev : m_DeviceList) {
            if (!hasHwOrientation) {
                if (dev.GetDeviceType() == VideoDeviceType.FRONT) {
                    int angle = pm.getSpecifiedBuiltInCamera2TurnAngle();
                    if (angle == SettingsHoneycomb.CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                        dev.DropOrientation();
                        continue;
                    }
                    orientation = angle;
                } else if (dev.GetDeviceType() == VideoDeviceType.BACK) {
                    int angle = pm.getSpecifiedBuiltInCamera1TurnAngle();
                    if (angle == SettingsHoneycomb.CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                        dev.DropOrientation();
                        continue;
                    }
                    orientation = angle;
                }
            }
            dev.SetDeviceOrientation(orientation);
        }
    }

    public void OnScreenOrientationChanged(int rotation) {
        QueueSetScreenOrientation(rotation);
    }

    /**
     * While the preference is still default, USB cameras are allowed unless the developer preset
     * forbids libuvc; otherwise the preference decides. With needUpdate false the value is only
     * stored, which is how Register uses it. A real change runs a full Unregister and Register
     * cycle with the new value set in between.
     */
    public void setLibUvcAllowed(boolean needUpdate) {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        boolean newAllowed;
        if (pm.useUsbCameraPrefIsDefault())
            newAllowed = !VCEngine.getDevPreset().DONT_USE_LIBUVC;
        else newAllowed = pm.useUsbCameraPref();

        if (!needUpdate) {
            m_LibUvcAllowed = newAllowed;
            return;
        }

        if (m_LibUvcAllowed != newAllowed) {
            ClearDevices();
            // Unregister runs before the flag changes because it decides whether to unregister the
            // USB receiver from the old value, matching how Register registered it.
            Unregister();
            m_LibUvcAllowed = newAllowed;
            Register();
        }
        UpdateDeviceList(false);
    }

    /**
     * The order matters: the USB flag is read before it gates UVC init and the USB receiver, and
     * the handler exists before listeners use it. UVC is initialised only once. The final forced
     * update publishes the first device list.
     */
    private void Register() {
        VideoDevice.SetExcludeMJPEG(VCEngine.getDevPreset().EXCLUDE_MJPEG);
        m_ScreenEnabled = ScreenStateReceiver.IsScreenEnabled();
        setLibUvcAllowed(false);
        Context ctx = GetContext();
        m_MainHandler = new Handler(ctx.getMainLooper());
        EventBus.getDefault().register(this);
        if (m_LibUvcAllowed && !m_UVCInitialised)
            m_UVCInitialised = InitUVCContextC();

        if (ctx != null) {
            m_Camera2Wrapper.StartHandlerThread(ctx);
            m_USBmanager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);

            if (m_LibUvcAllowed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    ctx.registerReceiver(usbManagerBroadcastReceiver, new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
                else ctx.registerReceiver(usbManagerBroadcastReceiver, new IntentFilter(ACTION_USB_PERMISSION));
            }
            m_HDMIListener.Register(ctx, m_MainHandler);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ctx.registerReceiver(cameraPlugBroadcastReceiver, new IntentFilter(UT33_CAMERA_PLUG_INTENT), Context.RECEIVER_EXPORTED);
            else ctx.registerReceiver(cameraPlugBroadcastReceiver, new IntentFilter(UT33_CAMERA_PLUG_INTENT));
        }
        UpdateDeviceList(true);
    }

    /**
     * Undoes Register: devices are cleared before the handler and USB manager are dropped. The
     * native UVC context is released only if it was initialised.
     */
    private void Unregister() {
        ClearDevices();
        m_MainHandler = null;
        m_USBmanager = null;
        m_Camera2Wrapper.StopHandlerThread();
        EventBus.getDefault().unregister(this);
        Context ctx = GetContext();
        if (ctx != null) {
            if (m_LibUvcAllowed)
                ctx.unregisterReceiver(usbManagerBroadcastReceiver);
            m_HDMIListener.Unregister(ctx);
            ctx.unregisterReceiver(cameraPlugBroadcastReceiver);
        }
        if (m_UVCInitialised) {
            ReleaseUVCContext();
            m_UVCInitialised = false;
        }
    }

    /**
     * A connected HDMI input queues a rebuild that selects it. A disconnect waits 500 ms, switches
     * to camera index 0 with the USER cause, then queues removal of the HDMI device.
     */
    private final HDMIListener m_HDMIListener = new HDMIListener() {
        @Override
        protected void HDMICameraConnected() {
            PostUpdateDeviceListRunHDMIInternal();
        }

        @Override
        protected void HDMICameraDisconnected() {
            m_MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwitchToCamera(0, USER);
                    QueueRemoveHDMIDevice();
                }
            }, 500);
        }
    };

    /**
     * Only logs the received action; it changes no state.
     */
    private final BroadcastReceiver cameraPlugBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.d(LOG_TAG, "Camera plug intent action: " + action);
        }
    };

    /**
     * With UVC running, the USB bus is rescanned and the new device is remembered so it can start
     * once permission arrives. Without UVC, a delayed full rebuild runs instead.
     */
    private void USBAttachedPrivate(UsbDevice device) {
        if (m_UVCInitialised)
            CheckUsbDevices(device);
        else ExternalPostUpdateDeviceList();
    }

    /**
     * Only devices with a video interface are queued. It returns true whether or not the device
     * was queued.
     */
    public boolean OnUSBAttached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbDeviceHelper.HasVideoInterface(device))
            QueueUSBEvent(true, device);
        return true;
    }

    /**
     * A temporary VideoDeviceUSB supplies the unique id. Removing it from the denied list lets a
     * replugged device ask for permission again.
     */
    private void USBDetachedPrivate(UsbDevice device) {
        if (m_UVCInitialised) {
            VideoDeviceUSB vdu = new VideoDeviceUSB(device);
            RemoveDeniedVideoDevice(vdu);
            RemoveVideoDevice(vdu, true);
        } else ExternalPostUpdateDeviceList();
    }

    public void OnUSBDetached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbDeviceHelper.HasVideoInterface(device))
            QueueUSBEvent(false, device);
    }

    /**
     * Clears the pending flag, then handles four outcomes. If access is allowed and the device
     * opens, the just-attached device starts or capture continues. If allowed but it fails, the
     * device is removed. If denied, it is blacklisted. The final CheckPermissions asks for the
     * next device lacking access.
     */
    private void UsbAccessGrantedPrivate(String id) {
        m_RequestSent = false;
        VideoDeviceUSB deviceUSB = (VideoDeviceUSB) GetVideoDevice(id);
        if (deviceUSB != null) {
            UsbDevice usbDevice = deviceUSB.GetUsbDevice();
            boolean allowed = m_USBmanager.hasPermission(usbDevice);
            boolean resultOk = deviceUSB.PermissionResult(allowed);
            if (allowed) {
                if (resultOk) {
                    if (m_JustAttached.equals(deviceUSB.GetUniqueId())) {
                        m_JustAttached = "";
                        StartNewDevice(deviceUSB);
                    } else CheckToContinueVideoCapture();
                } else {
                    RemoveVideoDevice(deviceUSB, false);
                    AppLogger.d(LOG_TAG, "permission allowed but there was some error for device " + id);
                }
            } else {
                AddDeniedVideoDevice(deviceUSB);
                AppLogger.d(LOG_TAG, "permission denied for device " + id);
            }
            EventBus.getDefault().post(new EventUSBDeviceAllowed(allowed, resultOk, deviceUSB));
            RequestVideoState();
        }
        CheckPermissions();
    }

    /**
     * Acts only when no device is active. With a session or capture running, it picks a device,
     * applies it and rechecks the state. An empty device list still gets a fresh state event.
     */
    private void CheckToContinueVideoCapture() {
        boolean toContinue = m_ActiveDevices.isEmpty();
        if (toContinue) {
            if (AnySessionStarted()) {
                QueueCheckRenderThread(true);
                SetAvailableCamera();
                if (m_CurrentDevice != null)
                    m_CurrentDevice.ApplyDevice();
                CheckCameraState(AUTO);
            }

            if (m_DeviceList.isEmpty())
                RequestVideoStatePrivate();
        }
    }

    /**
     * A success adds the device once and reports the camera change with its cause. A failure
     * removes it from the active list. Either way a state event follows.
     */
    private void VideoDeviceStartedPrivate(EventVideoDeviceStarted event) {
        if (event.success) {
            if (!m_ActiveDevices.contains(event.device))
                m_ActiveDevices.add(event.device);
            SendStatesToJniHelper.sendCurrentCameraChanged(event.device, event.cause);
        } else RemoveFromActive(event.device);
        RequestVideoStatePrivate();
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceStarted event) {
        QueueVideoDeviceStarted(event);
    }

    /**
     * Capture start only refreshes the published state.
     */
    @Subscribe
    public void onEventMainThread(EventVideoDeviceCaptureBegun event) {
        RequestVideoState();
    }

    /**
     * Runs on the subscriber thread rather than through the queue, so the active list updates
     * before the state request is queued.
     */
    @Subscribe
    public void onEventMainThread(EventVideoDeviceStopped event) {
        RemoveFromActive(event.device);
        RequestVideoState();
    }

    /**
     * A device error takes it out of the active list, turns video off and tells the server.
     */
    private void VideoDeviceErrorPrivate(EventVideoDeviceError event) {
        RemoveFromActive(event.device);
        SetVideoEnabledPrivate(false, AUTO.ordinal());
        SendVideoStateToServer(AUTO);
    }

    /**
     * The toast is skipped in SDK builds; the error is queued in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceError event) {
        if (!VCEngine.getConfig().isSDK)
            AlertGenerator.showToast(VCEngine.appInfo().getAppCtx().getString(R.string.camera_capture_error_toast, String.valueOf(event.error)));
        QueueVideoDeviceError(event);
    }

    /**
     * Only listed devices are removed; removing with closeScreen true skips stopping them.
     */
    private void VideoDeviceDisconnectPrivate(EventVideoDeviceConnected event) {
        if (HasVideoDevice(event.device)) {
            RemoveFromActive(event.device);
            RemoveVideoDevice(event.device, true);
        }
        RequestVideoStatePrivate();
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceConnected event) {
        // Only a disconnect of a device while no current camera is set or the current camera is
        // capturing is forwarded.
        if (event.disconnect && (m_CurrentDevice == null || m_CurrentDevice.IsCapturing()))
            QueueVideoDeviceConnect(event);
    }

    private void RemoveFromActive(VideoDevice device) {
        m_ActiveDevices.remove(device);
    }

    /**
     * The angle must be a multiple of 90. Example: 45 is logged and replaced by 0, while 270 or
     * -90 pass unchanged.
     */
    public void SetExternalCameraAngle(int angle) {
        if (angle % 90 != 0) {
            AppLogger.e(LOG_TAG, "Incorrect value for external camera");
            angle = 0;
        }
        QueueSetExternalCameraAngle(angle);
    }

    /**
     * Only devices of type EXTERNAL get the angle.
     */
    private void SetExternalCameraAnglePrivate(int angle) {
        for (VideoDevice dev : m_DeviceList)
            if (dev.GetDeviceType() == VideoDeviceType.EXTERNAL)
                dev.SetOrientation(angle);
    }

    public void ControlCommand(CameraControl command) {
        QueueControlCommand(command.ToInt());
    }

    /**
     * Each pair of directions shares one device call with a boolean flag, for example LEFT passes
     * true to Pan and RIGHT passes false. With no current device nothing happens. A non-empty id
     * also posts a notification carrying the command.
     */
    private void ControlCommandPrivate(int command, String fegoId) {
        if (m_CurrentDevice == null)
            return;

        CameraControl cmd = CameraControl.FromInt(command);

        switch (cmd) {
            case LEFT:
            case RIGHT:
                m_CurrentDevice.Pan(cmd == CameraControl.LEFT);
                break;
            case UP:
            case DOWN:
                m_CurrentDevice.Tilt(cmd == CameraControl.UP);
                break;
            case ZOOM_IN:
            case ZOOM_OUT:
                m_CurrentDevice.Zoom(cmd == CameraControl.ZOOM_IN);
                break;
            case HOME:
                m_CurrentDevice.SetDefaultPTZ();
                break;
            case STOP:
                m_CurrentDevice.PTZStop();
                break;
        }

        if (fegoId != null && !fegoId.isEmpty())
            EventBus.getDefault().post(new EventFECCNotify(fegoId, cmd));
    }

    /**
     * Posts the access request as a sticky event.
     */
    private void RequestFECCAccess(String fegoId) {
        AsyncEvent.PostSticky(new EventFECCRequestAccess(fegoId), false);
    }

    /**
     * Turns the int answer into a CameraControl value before posting it as a sticky event.
     */
    private void FECCRequestAnswer(String feGoId, int accepted) {
        AsyncEvent.PostSticky(new EventFECCRequestAnswer(feGoId, CameraControl.FromInt(accepted)), false);
    }

    /**
     * Exceptions while reading the intent are logged and not rethrown. Only the permission action
     * queues the id.
     */
    private final BroadcastReceiver usbManagerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                AppLogger.d(LOG_TAG, "INTENT ACTION: " + action);
                if (ACTION_USB_PERMISSION.equals(action)) {
                    String id = intent.getStringExtra("id");
                    QueueUsbAccessGranted(id);
                }
            } catch (Exception e) {
                AppLogger.d(LOG_TAG, "Exception: " + e);
            }
        }
    };

    /**
     * Only during a session or capture. It stops what is running and switches to the new device.
     * If video is off, enabling it runs the state check through the queue; otherwise the check
     * runs here.
     */
    private void StartNewDevice(VideoDevice device) {
        if (AnySessionStarted()) {
            StopActiveDevices(AUTO);
            SetCurrentVideoDevice(device);
            if (!m_VideoEnabled)
                SetVideoEnabled(true, AUTO);
            else CheckCameraState(AUTO);
        }
    }

    /**
     * The flag is cleared before the native release, and a second call does nothing.
     */
    private void ReleaseUVCContext() {
        if (m_UVCInitialised) {
            m_UVCInitialised = false;
            ReleaseUVCContextC();
        }
    }

    /**
     * Asks for at most one device per call: the first listed device that is neither denied nor
     * permitted. The break and m_RequestSent keep one permission dialog pending at a time; the
     * next request follows from UsbAccessGrantedPrivate.
     */
    private void CheckPermissions() {
        if (m_RequestSent)
            return;

        for(final VideoDevice dev : m_DeviceList)
            if (!IsDeniedDevice(dev) && !dev.HasPermission()) {
                m_MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dev.RequestPermission();
                    }
                });
                break;
            }
    }

    private VideoDevice GetVideoDevice(String id) {
        int idx = GetIndexByUniqueId(id);
        if (idx == -1)
            return null;
        return m_DeviceList.get(idx);
    }

    /**
     * Does nothing until UVC is initialised. For each USB device with a video interface that is
     * not yet listed, checkVideoDevice builds the device object, and denied devices are skipped.
     * Devices with both video and audio interfaces are announced as microphones on every scan,
     * even if already listed.
     */
    private void CheckUsbDevices(UsbDevice justAttached) {
        if (!m_UVCInitialised)
            return;

        HashMap<String, UsbDevice> usbDevices = m_USBmanager.getDeviceList();
        for (UsbDevice dev : usbDevices.values()) {
            boolean hasVideo = UsbDeviceHelper.HasVideoInterface(dev);
            boolean hasAudio = UsbDeviceHelper.HasAudioInterface(dev);
            if (hasVideo && !ListContainsUsbDevice(dev)) {
                VideoDevice videoDevice = checkVideoDevice.checkUsbDevice(dev);
                if (!IsDeniedDevice(videoDevice)) {
                    if (videoDevice instanceof VideoDeviceUSB && ((VideoDeviceUSB) videoDevice).GetUsbDevice().equals(justAttached))
                        m_JustAttached = videoDevice.GetUniqueId();
                    AddVideoDevice(videoDevice);
                }
            }

            if (hasVideo && hasAudio) {
                AppLogger.d(LOG_TAG, "Found an audio device: " + dev.getDeviceId());
                EventBus.getDefault().post(new EventUVCFoundUSBMic(dev));
            }
        }
        CheckPermissions();
    }

    /**
     * The callback runs a forced update and a state event once camera ids become available.
     * Devices whose ids are no longer reported are removed even when the list comes back null or
     * empty; only then does the method return.
     */
    private void CheckCameraApiDevices() {
        String[] deviceIds = m_Camera2Wrapper.GetCameraIds(cameraIds -> {
            if (cameraIds != null) {
                UpdateDeviceList(true);
                RequestVideoStatePrivate();
            }
        });
        RemoveUnknownDevices(deviceIds);
        if (deviceIds == null || deviceIds.length == 0)
            return;

        for(String id : deviceIds) {
            if (!ListContainsDeviceById(id) && !m_IgnoredDevices.contains(id)) {
                VideoDevice videoDevice = checkVideoDevice.checkVideoDevice(id, deviceIds, m_Camera2Wrapper, m_UVCInitialised);
                if (videoDevice != null)
                    AddVideoDevice(videoDevice);
            }
        }
    }

    /**
     * Iterates over a copy because RemoveVideoDevice changes m_DeviceList. A null id array removes
     * every VideoDeviceAPI2 device.
     */
    private void RemoveUnknownDevices(String[] ids) {
        ArrayList<VideoDevice> tempDevices = (ArrayList<VideoDevice>) m_DeviceList.clone();
        ArrayList<String> alIds = new ArrayList<>();
        if (ids != null)
            Collections.addAll(alIds, ids);

        for(VideoDevice dev : tempDevices)
            if (dev instanceof VideoDeviceAPI2 && (ids == null || !alIds.contains(dev.GetUniqueId())))
                RemoveVideoDevice(dev, false);
    }

    /**
     * Numbers devices within each type. A type with a single device gets order 0, and several get
     * 1..n in list order. Example: two BACK devices become 1 and 2, while a lone FRONT device gets
     * 0.
     */
    private void EnumerateCameras() {
        for (VideoDeviceType val : VideoDeviceType.values()) {
            ArrayList<VideoDevice> camList = GetAllCameras(val);
            for(int i = 0; i < camList.size(); i++) {
                VideoDevice dev = camList.get(i);
                if (camList.size() > 1)
                    dev.SetOrder(i + 1);
                else dev.SetOrder(0);
            }
        }
    }

    /**
     * Denied devices, devices that are not ok, and ids already listed are ignored.
     * OnAddedToVideoManager is called only after the device joins the list.
     */
    private void AddVideoDevice(VideoDevice newDevice) {
        if (IsDeniedDevice(newDevice))
            return;

        if (newDevice.IsOk() && !ListContainsVideoDevice(newDevice)) {
            m_DeviceList.add(newDevice);
            newDevice.OnAddedToVideoManager();
        }
    }

    private void RemoveVideoDevice(VideoDevice device, boolean closeScreen) {
        RemoveVideoDeviceById(device.GetUniqueId(), closeScreen);
    }

    /**
     * With closeScreen false, a running device is stopped first; with true, it is not stopped
     * here. The device is dropped from the current slot and both snapshots. USB devices are also
     * removed on the native side. The queued update then publishes the list and may resume
     * capture.
     */
    private void RemoveVideoDeviceById(String guid, boolean closeScreen) {
        int idx = GetIndexByUniqueId(guid);

        if (idx >= 0 && idx < m_DeviceList.size()) {
            VideoDevice storedObject = m_DeviceList.get(idx);
            if (!closeScreen && storedObject.IsRunning())
                storedObject.Stop(AUTO);

            if (m_CurrentDevice == storedObject)
                m_CurrentDevice = null;

            m_ActiveDevices.remove(storedObject);
            m_StoredDevices.remove(storedObject);
            if (storedObject instanceof VideoDeviceUSB)
                RemoveUSBDeviceC(((VideoDeviceUSB) storedObject).GetDeviceId());
            m_DeviceList.remove(idx);
            PostUpdateDeviceListInternal(true);
        }
    }

    public void RequestVideoState() {
        QueueRequestVideoState();
    }

    /**
     * Bundles the permitted-camera count, flags, current device and its index into one sticky
     * event, so late subscribers get the latest state.
     */
    private void RequestVideoStatePrivate() {
        int count = GetCameraCount();
        int idx = GetCurrentVideoDeviceIndex();
        boolean capturing = m_CurrentDevice != null && m_CurrentDevice.IsCapturing();
        EventVideoManagerState event = new EventVideoManagerState(count, m_CameraPermissionGranted, m_VideoEnabled, m_SessionStarted, m_CaptureStarted, capturing, m_ScreenSharingMode, m_CurrentDevice, idx);
        EventBus.getDefault().postSticky(event);
    }

    public void CheckUSBDevicesAccess() {
        QueueCheckUSBDevicesAccess();
    }

    /**
     * Without camera permission nothing happens. Otherwise the pending flag is reset so the rescan
     * may ask for permission again.
     */
    private void CheckUSBDevicesAccessPrivate() {
        if (!m_CameraPermissionGranted)
            return;

        m_RequestSent = false;
        CheckUsbDevices(null);
    }

    /**
     * Stops the old device but does not start the new one; callers follow with CheckCameraState or
     * StartCurrentDeviceInternal.
     */
    private void SetCurrentVideoDevice(VideoDevice newDevice) {
        StopCurrentDevice();
        m_CurrentDevice = newDevice;
        DeviceInfo.setCurrentVideoDevice(m_CurrentDevice);
        if (m_CurrentDevice != null)
            m_CurrentDevice.ApplyDevice();
    }

    private boolean GetCurrentVideoDeviceRunning() {
        return (m_CurrentDevice != null) && (m_CurrentDevice.IsRunning());
    }

    private VideoDevice GetFrontCamera() { return GetCamera(VideoDeviceType.FRONT); }
    private VideoDevice GetBackCamera() { return GetCamera(VideoDeviceType.BACK); }
    private VideoDevice GetHDMIIn() { return GetCamera(VideoDeviceType.HDMI); }

    /**
     * Returns the first device of the type in list order, or null.
     */
    private VideoDevice GetCamera(VideoDeviceType type) {
        for(VideoDevice d : m_DeviceList)
            if (d.GetDeviceType() == type)
                return d;
        return null;
    }

    private ArrayList<VideoDevice> GetAllCameras(VideoDeviceType type) {
        ArrayList<VideoDevice> results = new ArrayList<>();
        for(VideoDevice d : m_DeviceList)
            if (d.GetDeviceType() == type)
                results.add(d);
        return results;
    }

    /**
     * Wraps the USB device only to compute its unique id for the lookup.
     */
    private boolean ListContainsUsbDevice(UsbDevice device) {
        return ListContainsVideoDevice(new VideoDeviceUSB(device));
    }

    private boolean ListContainsVideoDevice(VideoDevice device) {
        if (device == null)
            return false;
        return ListContainsDeviceById(device.GetUniqueId());
    }

    private boolean ListContainsDeviceById(String guid) { return GetIndexByUniqueId(guid) >= 0; }

    /**
     * The loop breaks after one removal, because RemoveVideoDevice changes m_DeviceList and
     * continuing the for-each over it would throw ConcurrentModificationException.
     */
    private void RemoveHDMIDevicePrivate() {
        for (VideoDevice dev : m_DeviceList) {
            if (dev instanceof HDMIinAPI2) {
                RemoveVideoDevice(dev, true);
                UpdateDeviceList(true);
                RequestVideoState();
                break;
            }
        }
    }

    public void SetCurrentCamera(VideoDeviceType type) { QueueSetCurrentCamera(type.ordinal()); }

    /**
     * An unknown type or a missing camera leaves the current device unchanged.
     */
    private void SetCurrentCameraPrivate(final int t) {
        VideoDeviceType type = VideoDeviceType.FromInt(t);
        VideoDevice dev = GetCamera(type);
        if (dev != null)
            SetCurrentVideoDevice(dev);
    }

    /**
     * Queues the start with -1 as the camera index.
     */
    public void StartCurrentDevice(DeviceChangingCause cause) {
        QueueStartCamera(-1, cause.ordinal());
    }

    private void StartCurrentDevicePrivate(final int intCause) {
        StartCurrentDeviceInternal(DeviceChangingCause.FromInt(intCause));
    }

    /**
     * Audio-only calls never start a camera. A start also needs video enabled, no screen sharing
     * and a current device, and a device that is already running is left alone. The capture mode
     * depends on whether a full session is running.
     */
    private void StartCurrentDeviceInternal(DeviceChangingCause cause) {
        if (m_AudioOnlyCall)
            return;

        if (m_VideoEnabled && !m_ScreenSharingMode && m_CurrentDevice != null) {
            if (m_CurrentDevice.IsRunning())
                return;

            m_CurrentDevice.UpdateCaptureMode(m_SessionStarted);
            m_CurrentDevice.Start(cause);
        }
    }

    private void StopCurrentDevice() {
        if (m_CurrentDevice != null)
            m_CurrentDevice.Stop(AUTO);
    }

    public void SwitchToCamera(int idx, DeviceChangingCause cause) {
        QueueStartCamera(idx, cause.ordinal());
    }

    /**
     * Returns -1 when no device is current or the current device is no longer listed.
     */
    private int GetCurrentVideoDeviceIndex() {
        if (m_CurrentDevice == null) {
            return -1;
        } else return GetIndexByUniqueId(m_CurrentDevice.GetUniqueId());
    }

    /**
     * The current index is a no-op, and an index outside the list, including -1 from an unknown
     * id, is ignored.
     */
    private void SwitchToCameraPrivate(final int idx, final int intCause) {
        DeviceChangingCause cause = DeviceChangingCause.FromInt(intCause);
        if (GetCurrentVideoDeviceIndex() == idx)
            return;

        if (idx >= 0 && idx < m_DeviceList.size()) {
            SetCurrentVideoDevice(m_DeviceList.get(idx));
            CheckCameraState(cause);
        }
    }

    public void SwitchCamera() { QueueSwitchCamera(); }

    /**
     * Needs at least two permitted cameras and a running session or capture. Without a current
     * device it picks one; otherwise it steps to the next list index and wraps. Example: three
     * devices, current index 2, so the next is 0. The new device is started directly with the USER
     * cause.
     */
    private void SwitchCameraPrivate() {
        if (GetCameraCount() > 1 && AnySessionStarted()) {
            if (m_CurrentDevice == null) {
                SetAvailableCamera();
                CheckCameraState(USER);
                return;
            }
            int currentIndex = GetIndexByUniqueId(m_CurrentDevice.GetUniqueId());
            int newIndex = currentIndex + 1;
            if (newIndex >= m_DeviceList.size())
                newIndex = 0;

            SetCurrentVideoDevice(m_DeviceList.get(newIndex));
            StartCurrentDeviceInternal(USER);
        }
    }

    /**
     * The first QueueFlash argument says whether to toggle; here it sets the flash to the given
     * state.
     */
    public void SetFlash(boolean on) { QueueFlash(false, on); }

    private void SetFlashPrivate(boolean on) {
        if (m_CurrentDevice != null)
            m_CurrentDevice.SetFlash(on);
    }

    /**
     * With toggle set, the second argument is not used by this path.
     */
    public void SwitchFlash() { QueueFlash(true, false); }

    private void SwitchFlashPrivate() {
        if (m_CurrentDevice != null)
            m_CurrentDevice.SwitchFlash();
    }

    /**
     * Passes the size to VideoDevice's static setter, so it applies to every device.
     */
    private void SetDisplayResolution(int w, int h)
    {
        VideoDevice.SetDisplaySize(w, h);
    }

    public void SetCurrentCaptureMode(int index) { QueueSetCurrentCaptureMode(index); }

    /**
     * Ignored without a current device or during screen sharing.
     */
    private void SetCurrentCaptureModePrivate(final int index) {
        if (m_CurrentDevice == null || m_ScreenSharingMode)
            return;

        m_CurrentDevice.SetCaptureMode(index);
    }

    /**
     * Matches by the USB device id rather than the unique id, and returns null for a null device
     * or no match.
     */
    private VideoDeviceUSB GetVideoDeviceUSB(UsbDevice device) {
        if (device == null)
            return null;

        for(int i = 0; i < m_DeviceList.size(); i++)
            if (m_DeviceList.get(i) instanceof VideoDeviceUSB) {
                VideoDeviceUSB vd = (VideoDeviceUSB) m_DeviceList.get(i);
                if (vd.GetUsbDevice().getDeviceId() == device.getDeviceId())
                    return vd;
            }
        return null;
    }

    /**
     * Records the id once, then removes the device with closeScreen false, so a running device is
     * stopped first.
     */
    private void AddDeniedVideoDevice(final VideoDevice device) {
        if (!m_DeniedDevices.contains(device.GetUniqueId()))
            m_DeniedDevices.add(device.GetUniqueId());
        RemoveVideoDevice(device, false);
    }

    private void RemoveDeniedVideoDevice(final VideoDevice device) {
        m_DeniedDevices.remove(device.GetUniqueId());
    }

    /**
     * A null device counts as denied, so the scan and AddVideoDevice skip it without extra checks.
     */
    private boolean IsDeniedDevice(VideoDevice device) {
        return device == null || m_DeniedDevices.contains(device.GetUniqueId());
    }

    /**
     * Sticky, so the last phone state is delivered as soon as the manager registers.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventPhoneStateChanged event) {
        QueuePhoneStateChanged(event.InCall);
    }

    /**
     * The audio-call flag is queued before any video change, so the queued video change runs with
     * the new flag.
     */
    @Subscribe
    public void onEventMainThread(EventAudioCallStateChanged event) {
        QueueSetAudioCallState(event.AudioCall);
        if (!event.IgnoreVideoEnable)
            SetVideoEnabled(event.VideoEnable, event.Cause);
    }

    /**
     * Video is set synchronously before the switch is queued, so the switch sees the new flag. An
     * unknown id gives -1, which the switch ignores.
     */
    private void ChangeCameraCommandPrivate(EventCmdChangeCamera event) {
        SetVideoEnabledPrivate(event.enable, event.cause.ordinal());
        if (event.enable && !event.id.isEmpty()) {
            int idx = GetIndexByUniqueId(event.id);
            SwitchToCamera(idx, event.cause);
        }
    }

    @Subscribe
    public void onEventMainThread(EventCmdChangeCamera event) {
        QueueChangeCameraCommand(event);
    }

    /**
     * Acts only when the command's camera is the current one; mute turns video off.
     */
    private void SetCameraStateCommandPrivate(EventCmdSetCameraState event) {
        int camIndex = GetIndexByUniqueId(event.id);
        int currentIndex = GetCurrentVideoDeviceIndex();
        if (currentIndex == camIndex)
            SetVideoEnabled(!event.mute, event.cause);
    }

    @Subscribe
    public void onEventMainThread(EventCmdSetCameraState event) {
        QueueSetCameraStateCommand(event);
    }

    /**
     * Builds device objects for USB and Camera2 scans and is used without a null check, so it must
     * be assigned before the first device update.
     */
    public static CheckVideoDevice checkVideoDevice;
}
