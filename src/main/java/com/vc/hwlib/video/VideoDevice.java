/*
 * Models one video capture device: it holds the device's formats, flattens them into a list of
 * capture modes, picks a mode and drives start and stop. A mode is picked either locally, as the
 * largest size that fits the display without losing frame rate, or by the JNI manager. Start and
 * Stop wrap the subclass hooks StartInternal and StopInternal with native Begin calls. Subclasses
 * report outcomes through the On* callbacks, which clear the running and capturing flags, post
 * EventBus events and make the matching native End or Drop call. Expected order: SetVideoFormats,
 * then UpdateCaptureMode or SetCaptureMode, then Start(cause). The static unusable-format list and
 * display size apply to every device.
 */
package com.vc.hwlib.video;

import android.util.Log;

import androidx.annotation.NonNull;

import com.vc.events.EventVideoDeviceCaptureBegun;
import com.vc.events.EventVideoDeviceConnected;
import com.vc.events.EventVideoDeviceError;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoDeviceStopped;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoDevice {
    private static final String LOG_TAG = "VideoDevice";

    public static final int MAX_FPS_RATE = 30;

    /**
     * Tried from first to last by UpdateCurrentVideoFormat; the first code that the device offers
     * and that is not listed as unusable wins.
     */
    private static final int[] FORMAT_PRIORITY = {35, 20, 844715353, 17, 842094158, 1196444237};
    /**
     * Modes in these formats are kept but flagged unusable by SetVideoFormats, and GetFormatIdx
     * never returns them; the list is static and mutable, so SetExcludeMJPEG changes it for every
     * device at once.
     */
    private static final ArrayList<Integer> UNUSABLE_FORMATS = new ArrayList<Integer>() {{
        add(0);
        add(34);
        add(4101);
        add(54);
        add(1212500294);
        add(875967048);
        add(892744264);
    }};

    /**
     * Upper bound on preview area in GetBestPreviewFormat; shared by all devices and replaced
     * through SetDisplaySize.
     */
    private static int DISPLAY_WIDTH = 1920;
    private static int DISPLAY_HEIGHT = 1080;

    protected String m_UniqueId = "";
    protected String m_ManufacturerName = "";
    protected String m_ProductName = "";
    /**
     * Used by toString only when both manufacturer and product names are empty.
     */
    protected String m_ReserveName;
    protected VideoDeviceType m_DeviceType = VideoDeviceType.BACK;
    protected ArrayList<VideoFormat> m_VideoFormats;
    /**
     * Holds one entry per size of each format, in format order and then size order; indices used
     * by ApplyDevice and SetCaptureMode refer to this order. It is also the lock that
     * SetVideoFormats and ApplyDevice hold.
     */
    protected ArrayList<CaptureMode> m_CaptureModes = new ArrayList<>();
    protected VideoFormat m_CurrentFormat;
    protected VideoSize m_CaptureSize;

    protected int m_StartFormat = 0;
    protected int m_StartFPS = 0;
    /**
     * Used by Start(cause), which fails while this is null; SetVideoFormats resets it.
     */
    protected CaptureMode m_CaptureMode = null;
    protected int m_Orientation = 0;
    protected int m_DeviceOrientation = 0;
    protected int m_Order = 0;

    protected boolean m_FlashSupported = false;
    protected boolean m_FlashEnabled = false;

    protected VideoSize m_StartSize = new VideoSize(0, 0);

    /**
     * Causes are overwritten only by non-UNKNOWN values, so a restart with UNKNOWN, as SetFlash
     * does, keeps the last cause given.
     */
    protected DeviceConfig.DeviceChangingCause m_StartCause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    protected DeviceConfig.DeviceChangingCause m_StopCause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    /**
     * Cleared by OnStartFailed, OnDeviceError, OnDeviceStop and OnDeviceDisconnected, not by Stop;
     * m_Capturing is also cleared by Stop.
     */
    private boolean m_Running = false;
    private boolean m_Capturing = false;

    protected native boolean OnVideoRecordReady2(ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, int width, int height, int rotation, int format, int checksum);

    /**
     * Start calls BeginStartDevice before StartInternal; the matching EndStartDevice comes from
     * OnStartSuccess or OnStartFailed.
     */
    protected native void BeginStartDevice(String id);

    protected native void EndStartDevice(String id, boolean start_ok);

    /**
     * Stop calls this only while running; the matching EndStopDevice comes from OnDeviceStop,
     * while the error and disconnect paths call DropDeviceQueue instead.
     */
    protected native void BeginStopDevice(String id);

    protected native void EndStopDevice(String id);

    protected native void DropDeviceQueue(String id);

    @NonNull
    @Override
    public String toString() {
        // With manufacturer "Acme" and product "Cam" the result is "Acme Cam". An empty product
        // still gives "Acme ". With both names empty and order 2 it is the reserve name plus "
        // #2".
        String name = "";

        if (null != GetManufacturerName() && !GetManufacturerName().isEmpty()) {
            name += GetManufacturerName() + " ";
        } else if (null == GetProductName() || GetProductName().isEmpty()) {
            if (m_Order > 0) {
                name = m_ReserveName + " #" + m_Order;
            } else {
                name = m_ReserveName;
            }

            return name;
        }

        name += GetProductName();

        return name;
    }

    public boolean IsOk() {
        // A device with an empty unique id reports not OK.
        return !m_UniqueId.isEmpty();
    }

    public void SetOrder(int order) {
        m_Order = order;
    }

    public ArrayList<VideoFormat> GetVideoFormats() {
        return m_VideoFormats;
    }

    public VideoDeviceType GetDeviceType() {
        return m_DeviceType;
    }

    public int GetFrameOrientation() {
        // Back camera, orientation 90 and device offset 90: 90 becomes 270, plus 90 is 360, which
        // wraps to 0.
        int rot = m_Orientation;
        if (m_DeviceType == VideoDeviceType.BACK && rot == 90) {
            // Back camera with device in landscape: use 270 instead of 90
            if (m_DeviceOrientation == 90 || m_DeviceOrientation == 270) {
                rot = rot * 3;
            }
        }

        // + device offset
        rot += m_DeviceOrientation;

        // Only one wrap is done: a front camera at 270 with offset 270 gives 540, which becomes
        // 180.
        if (rot >= 360) {
            rot -= 360;
        }

        return rot;
    }

    public void DropOrientation() {
        m_DeviceOrientation = 0;
    }

    public int GetOrientation() {
        return m_Orientation;
    }

    public void SetOrientation(int angle) {
        m_Orientation = angle;
    }

    public void SetDeviceOrientation(int angle) {
        m_DeviceOrientation = angle;
    }

    public boolean HasPermission() {
        return true;
    }

    public void RequestPermission() {
    }

    /**
     * Rebuilds m_CaptureModes under its own lock, so ApplyDevice never sees a half-built list.
     */
    public void SetVideoFormats(ArrayList<VideoFormat> formats) {
        synchronized (m_CaptureModes) {

            m_VideoFormats = formats;
            m_CaptureModes.clear();

            if (null != m_VideoFormats) {
                Log.i(LOG_TAG, "Device " + this + " available formats:");

                for (VideoFormat fmt : m_VideoFormats) {
                    // Unusable formats are still listed, only flagged, so mode indices stay
                    // aligned with the full format list.
                    boolean unusable = !IsFormatUsable(fmt.GetFormat());

                    Log.i(LOG_TAG, "\n FourCC - " + fmt.GetLogInfo() + "\n");

                    VideoSize sizes[] = fmt.GetSizes();

                    for (int i = 0; i < sizes.length; i++) {
                        VideoSize sz = sizes[i];
                        // Each size takes the maximum of the frame-rate range stored at the same
                        // index.
                        m_CaptureModes.add(new CaptureMode(fmt.GetFormat(), sz.X, sz.Y, fmt.GetFrameRate(i).max, unusable));
                    }
                }
            }

            // The old mode may not exist in the new list, so a new one must be picked before
            // Start(cause) can succeed.
            m_CaptureMode = null;
        }
    }

    // Real implementation, overridden by derived devices
    protected boolean StartInternal(int Format, VideoSize size, int fps) {
        // base: not implemented
        return false;
    }

    /**
     * @param Format Image format
     * @param fps    Maximum frame rate (fps)
     * @return Start success
     */
    protected boolean Start(int Format, VideoSize size, int fps) {
        // stop camera if running
        if (m_Running) {
            // The stored start cause is passed as the stop cause for this implicit restart.
            Stop(m_StartCause);
        }

        BeginStartDevice(m_UniqueId);

        // Set before StartInternal and left true if it returns false; only OnStartFailed or
        // another On* callback clears it.
        m_Running = true;
        m_StartSize = size;
        m_StartFormat = Format;

        // A requested 60 fps is clamped to 30 before it is stored and passed on.
        if (fps > MAX_FPS_RATE) {
            fps = MAX_FPS_RATE;
        }

        m_StartFPS = fps;

        Log.d(LOG_TAG, "Starting capture... " + size.X + "x" + size.Y + "@" + fps
                + ", format: " + VideoFormat.FormatToString(Format));

        boolean success = StartInternal(Format, size, fps);

        // m_StartSize is always updated, but m_CaptureSize only when StartInternal succeeds.
        if (success) {
            m_CaptureSize = size;
        }

        return success;
    }

    /**
     * Posts the event once per capture run, until Stop or an On* callback clears m_Capturing
     * again.
     */
    protected void CheckCapturingStarted() {
        // Notify once when capturing begins
        if (!m_Capturing) {
            m_Capturing = true;
            EventBus.getDefault().post(new EventVideoDeviceCaptureBegun(this));
        }
    }

    public boolean IsRunning() {
        return m_Running;
    }

    public boolean IsCapturing() {
        return m_Capturing;
    }

    protected boolean StopInternal() {
        // base: empty
        return true;
    }

    public boolean Stop(DeviceConfig.DeviceChangingCause cause) {
        // Cleared even when the device is not running, so a later frame reposts the capture-begun
        // event.
        m_Capturing = false;

        // Stopping an idle device succeeds without any native call.
        if (!m_Running) {
            return true;
        }

        BeginStopDevice(m_UniqueId);

        if (cause != DeviceConfig.DeviceChangingCause.UNKNOWN) {
            m_StopCause = cause;
        }

        AppLogger.d(LOG_TAG, "Stop()");

        // Returns the hook's result; the running flag is cleared later by OnDeviceStop.
        boolean result = StopInternal();

        return result;
    }

    public String GetUniqueId() {
        return m_UniqueId;
    }

    public String GetManufacturerName() {
        return m_ManufacturerName;
    }

    public String GetProductName() {
        return m_ProductName;
    }

    /**
     * Format requested by the last Start, whether or not that start succeeded.
     */
    public int GetImageFormat() {
        return m_StartFormat;
    }

    // Preview A.K.A. capture video size
    public VideoSize GetPreviewSize() {
        return m_StartSize;
    }

    // Called when device started successfully
    protected void OnStartSuccess(DeviceConfig.DeviceChangingCause cause) {
        // Leaves the flags as they are; capturing is flagged later through CheckCapturingStarted.
        EventBus.getDefault().post(new EventVideoDeviceStarted(this, true, cause));
        EndStartDevice(m_UniqueId, true);
    }

    // Called when device failed to start
    protected void OnStartFailed(DeviceConfig.DeviceChangingCause cause) {
        EventBus.getDefault().post(new EventVideoDeviceStarted(this, false, cause));
        m_Running = false;
        m_Capturing = false;
        EndStartDevice(m_UniqueId, false);
    }

    // Called on device error
    protected void OnDeviceError(int err) {
        // Error ends the run with DropDeviceQueue, and no EndStartDevice or EndStopDevice call is
        // made here.
        EventBus.getDefault().post(new EventVideoDeviceError(this, err));
        m_Running = false;
        m_Capturing = false;
        DropDeviceQueue(m_UniqueId);
    }

    protected void OnDeviceStop() {
        m_Running = false;
        m_Capturing = false;
        EventBus.getDefault().post(new EventVideoDeviceStopped(this, m_StopCause));
        EndStopDevice(m_UniqueId);
    }

    protected void OnDeviceDisconnected() {
        m_Running = false;
        m_Capturing = false;
        EventBus.getDefault().post(new EventVideoDeviceConnected(this, true));
        DropDeviceQueue(m_UniqueId);
    }

    protected boolean IsFormatUsable(int format) {
        // Linear scan, since the list is small and may change at runtime.
        for (int fmt : UNUSABLE_FORMATS) {
            if (fmt == format) {
                return false;
            }
        }

        return true;
    }

    protected void OnAddedToVideoManager() {
    }

    // Find index by format
    // -1 if not found or not applicable
    private int GetFormatIdx(int format) {
        // An unusable code yields -1 even when the device lists it.
        if (!IsFormatUsable(format)) {
            return -1;
        }

        // The first format with a matching code wins.
        if (m_VideoFormats != null) {
            for (int i = 0; i < m_VideoFormats.size(); i++) {
                VideoFormat fmt = m_VideoFormats.get(i);

                if (fmt.GetFormat() == format) {
                    return i;
                }
            }
        }

        return -1;
    }

    // Set index from format @ FORMAT_PRIORITY
    // if not found by priority pick [0]
    protected void UpdateCurrentVideoFormat() {
        if (m_VideoFormats == null || m_VideoFormats.size() == 0) {
            m_CurrentFormat = null;
            return;
        }

        // After the loop idx holds the last lookup, which is -1 when no priority code matched.
        int idx = 0;

        for (int i = 0; i < FORMAT_PRIORITY.length; i++) {
            idx = GetFormatIdx(FORMAT_PRIORITY[i]);

            if (idx != -1) {
                break;
            }
        }

        // Falls back to the first format, even when its code is listed as unusable.
        if (idx == -1) {
            idx = 0;
        }

        if (idx >= 0 && idx < m_VideoFormats.size()) {
            m_CurrentFormat = m_VideoFormats.get(idx);
        }
    }

    public void UpdateCaptureMode(boolean hasActiveSession) {
        // With an active session the JNI manager picks from the full mode list; otherwise a
        // preview mode is chosen locally.
        if (hasActiveSession) {
            ApplyDevice();
        } else {
            m_CaptureMode = GetBestPreviewFormat();
        }
    }

    // Largest size not exceeding the display size, with no lower frame rate
    private CaptureMode GetBestPreviewFormat() {
        // Preferred format is MJPG (1196444237)
        int idx = GetFormatIdx(1196444237);

        // The preferred code is checked before FORMAT_PRIORITY is consulted.
        if (idx >= 0) {
            m_CurrentFormat = m_VideoFormats.get(idx);
        } else {
            // Find by priority
            UpdateCurrentVideoFormat();
        }

        if (m_CurrentFormat == null) {
            return null;
        }

        int maxResolution = 0;
        long maxFrameRate = 0;

        // Sizes are compared by area, so 1920x1080 allows any size of at most 2073600 pixels.
        int displaySize = DISPLAY_WIDTH * DISPLAY_HEIGHT;

        VideoSize sizes[] = m_CurrentFormat.GetSizes();

        // If no size fits inside the display area, index 0 is used.
        idx = 0;

        for (int i = 0; i < sizes.length; i++) {
            int curr = sizes[i].X * sizes[i].Y;
            long currFrameRate = m_CurrentFormat.GetFrameRate(i).max;

            // With 640x480@30, 1280x720@30 and 1920x1080@15 on a 1920x1080 display, the loop takes
            // 640x480, then 1280x720 (30 >= 30), then skips 1920x1080 because 15 < 30. Because it
            // walks in array order, the result depends on how the sizes are ordered.
            if (curr > maxResolution && curr <= displaySize) {
                if (currFrameRate >= maxFrameRate) {
                    idx = i;
                    maxResolution = curr;
                    maxFrameRate = currFrameRate;
                }
            }
        }

        Log.i(LOG_TAG, "Selected capture preview " + m_CurrentFormat.GetSize(idx).X + "x" + m_CurrentFormat.GetSize(idx).Y + "@" + m_CurrentFormat.GetFrameRate(idx).max + ", display size: " + DISPLAY_WIDTH + "x" + DISPLAY_HEIGHT);

        return new CaptureMode(
                m_CurrentFormat.GetFormat(),
                m_CurrentFormat.GetSize(idx).X,
                m_CurrentFormat.GetSize(idx).Y,
                m_CurrentFormat.GetFrameRate(idx).max,
                false);
    }

    public void ApplyDevice() {
        if (m_VideoFormats == null) {
            return;
        }

        JniMethodConvention JniLib = VCEngine.getManagers().getAppLogic().getJniManager();

        synchronized (m_CaptureModes) {
            // The native side gets the whole list, and the index read back refers to its order.
            JniLib.SetCameraModes(m_CaptureModes, false);

            int idx = JniLib.GetCameraPreviewSizeIndex();

            // An index out of range keeps the previous mode.
            if (idx >= 0 && idx < m_CaptureModes.size()) {
                m_CaptureMode = m_CaptureModes.get(idx);
            }
        }
    }

    // Select capture mode by index and restart with it if it changed
    public void SetCaptureMode(int idx) {
        CaptureMode mode;
        // A negative index or an empty list clears the mode and returns without a restart.
        if (idx >= 0 && m_CaptureModes.size() > 0) {
            mode = m_CaptureModes.get(idx);

            // Picking the current mode again does not restart the device.
            if (mode.equals(m_CaptureMode)) // no change, nothing to do...
                return;

            m_CaptureMode = mode;
        } else {
            m_CaptureMode = null;
        }

        if (m_CaptureMode == null) { // here we have nothing to work with
            return;
        }

        // Start stops a running device first; the frame rate is truncated to int and clamped to
        // MAX_FPS_RATE.
        Start(m_CaptureMode.Format, m_CaptureMode.GetSize(), (int) m_CaptureMode.FPS);
    }

    public boolean Start(DeviceConfig.DeviceChangingCause cause) {
        if (m_CaptureMode == null) {
            Log.e(LOG_TAG, "Capture mode was not set!");
            return false;
        }

        // UNKNOWN keeps the stored start cause, which Start also passes as the stop cause when it
        // restarts.
        if (cause != DeviceConfig.DeviceChangingCause.UNKNOWN) {
            m_StartCause = cause;
        }

        return Start(m_CaptureMode.Format, m_CaptureMode.GetSize(), (int) m_CaptureMode.FPS);
    }

    public boolean GetFlashSupported() {
        return m_FlashSupported;
    }

    public void SetFlash(boolean enabled) {
        // Only a real change triggers the restart below.
        if (enabled != m_FlashEnabled) {
            m_FlashEnabled = enabled;

            // Restarts with UNKNOWN so the stored start and stop causes stay as they were.
            Stop(DeviceConfig.DeviceChangingCause.UNKNOWN);
            Start(DeviceConfig.DeviceChangingCause.UNKNOWN);
        }
    }

    public void SwitchFlash() {
        SetFlash(!m_FlashEnabled);
    }

    public void SetPan(int value) {
    }

    public void SetTilt(int value) {
    }

    public void SetZoom(int value) {
    }

    public void Pan(boolean left) {
    }

    public void Tilt(boolean up) {
    }

    public void Zoom(boolean in) {
    }

    public void SetDefaultPTZ() {
    }

    public boolean HasPTZ() {
        return false;
    }

    public void PTZStop() {

    }

    /**
     * Static, so it affects every device's next GetBestPreviewFormat.
     */
    public static void SetDisplaySize(int width, int height) {
        DISPLAY_WIDTH = width;
        DISPLAY_HEIGHT = height;
    }

    public static void SetExcludeMJPEG(boolean exclude) {
        // Adds the two format codes to the unusable list; the remove calls cast to Object so that
        // ArrayList.remove(Object) removes one occurrence of each value and is not read as removal
        // by index.
        if (exclude) {
            UNUSABLE_FORMATS.add(256);
            UNUSABLE_FORMATS.add(1196444237);
        } else {
            UNUSABLE_FORMATS.remove((Object) 256);
            UNUSABLE_FORMATS.remove((Object) 1196444237);
        }
    }
}
