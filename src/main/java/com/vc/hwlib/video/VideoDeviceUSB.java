/*
 * Represents a USB camera whose capture runs in native code. Once access is granted, SetConnection
 * opens the device, passes its file descriptor to the native layer to register it, reads the
 * formats and pan/tilt/zoom state, and closes the connection again. StartInternal reopens the
 * device and passes the new descriptor to StartUSBDevice, and StopInternal stops native capture
 * and closes it. PTZ changes update the local PTZValue and then send the whole value to native
 * code.
 */
package com.vc.hwlib.video;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilavel.media.R;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoDeviceUSB extends VideoDevice {

    private static final String LOG_TAG = "VideoDeviceUSB";

    /**
     * The USB device id, also used as the unique id string and as the key for every native call.
     */
    private int m_DeviceId = 0;
    private int m_ProductId = 0;
    private int m_Interface = 0;
    private final UsbDevice m_USBDevice;
    private UsbDeviceConnection m_USBconnection;
    /**
     * Replaced with the native state when formats are read or PTZ is reset; the setters change it
     * and send it back.
     */
    private PTZValue m_PTZ = new PTZValue();

    private native boolean StartUSBDevice(int id, int fd, int format, int w, int h, int fps);
    private native void StopUSBDevice(int id);

    VideoDeviceUSB(UsbDevice usbDevice) {
        m_ReserveName = VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_usb);
        m_USBDevice = usbDevice;
        m_DeviceId = m_USBDevice.getDeviceId();
        m_ProductId = m_USBDevice.getProductId();
        m_UniqueId = String.valueOf(m_DeviceId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            m_ManufacturerName = m_USBDevice.getManufacturerName();
            m_ProductName = m_USBDevice.getProductName();
        }
        else {
            Log.w(LOG_TAG, "UsbDevice vendor id: " + m_USBDevice.getVendorId());
        }
        m_DeviceType = VideoDeviceType.EXTERNAL;
    }

    @Override
    public void SetOrientation(int degrees) {}

    @Override
    protected void OnAddedToVideoManager() {
        if (HasPermission()) {
            SetConnection();
        }
    }

    /**
     * Does nothing if access is already granted or the manager returns no permission intent for
     * this id.
     */
    @Override
    public void RequestPermission() {
        if (!HasPermission()) {
            // Requesting USB access
            PendingIntent mPermissionIntent = VideoDeviceManager.Instance().GetUsbPermissionIntent(m_DeviceId);
            if (mPermissionIntent != null) {
                VideoDeviceManager.Instance().GetUsbManager().requestPermission(m_USBDevice, mPermissionIntent);
            }
        }
    }

    @Override
    public boolean HasPermission() {
        return VideoDeviceManager.Instance().GetUsbManager().hasPermission(m_USBDevice);
    }

    /**
     * A descriptor of 0 means the device could not be opened and counts as failure. The connection
     * is closed on both paths, so it stays open only during capture.
     */
    public boolean SetConnection() {
        int fd = ConnectToDevice();
        if (fd != 0 && VideoDeviceManager.AddUSBDeviceC(m_DeviceId, fd)) {
            UpdateFormats();
            Disconnect();
            return true;
        }
        Log.e(LOG_TAG, "Failed to add USB video device");
        Disconnect();
        return false;
    }

    private void Disconnect() {
        if (m_USBconnection != null) {
            m_USBconnection.close();
            m_USBconnection = null;
        }
    }

    private int ConnectToDevice() {
        Disconnect();
        m_USBconnection = VideoDeviceManager.Instance().GetUsbManager().openDevice(m_USBDevice);
        if (m_USBconnection == null) {

            return 0;
        }
        m_Interface = 0;
        return m_USBconnection.getFileDescriptor();
    }

    /**
     * Formats and PTZ are read from the native layer by device id, so this is called only after
     * AddUSBDeviceC succeeded.
     */
    private void UpdateFormats() {
        ArrayList<VideoFormat> list = new ArrayList<VideoFormat>(
                Arrays.asList(VideoDeviceManager.GetVideoFormatsC(m_DeviceId)));
        SetVideoFormats(list);
        m_PTZ = VideoDeviceManager.GetVideoDevicePTZC(m_DeviceId);
    }

    public int GetDeviceId() {
        return m_DeviceId;
    }

    public UsbDevice GetUsbDevice() {
        return m_USBDevice;
    }

    /**
     * Registration runs only when access was granted; a denial returns false without touching the
     * device.
     */
    public boolean PermissionResult(boolean granted) {
        return granted && SetConnection();
    }

    /**
     * Unlike the Camera2 device, the start completes synchronously, and success or failure is
     * reported before returning.
     */
    @Override
    protected boolean StartInternal(int format, VideoSize size, int fps) {
        int fd = ConnectToDevice();
        boolean ret = fd != 0 && StartUSBDevice(m_DeviceId, fd, format, size.X, size.Y, fps);
        if (ret){
            OnStartSuccess(m_StartCause);
            CheckCapturingStarted();
        }
        else {
            OnStartFailed(m_StartCause);
        }
        return ret;
    }

    /**
     * Stops native capture before closing the connection whose descriptor it uses.
     */
    @Override
    protected boolean StopInternal() {
        super.StopInternal();
        StopUSBDevice(m_DeviceId);
        Disconnect();
        OnDeviceStop();
        return true;
    }

    @Override
    public boolean HasPTZ() {
        return m_PTZ.Supported();
    }

    /**
     * Each setter here and below changes the local value and then sends the full PTZ state for
     * this device.
     */
    @Override
    public void SetPan(int pan) {
        m_PTZ.SetPanRelative(pan);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetTilt(int tilt) {
        m_PTZ.SetTiltRelative(tilt);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetZoom(int zoom) {
        m_PTZ.SetZoomRelative(zoom);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void Pan(boolean positiveVector) {
        m_PTZ.Pan(positiveVector);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void Tilt(boolean positiveVector) {
        m_PTZ.Tilt(positiveVector);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void Zoom(boolean positiveVector) {
        m_PTZ.Zoom(positiveVector);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    /**
     * The reset state returned by native code becomes the new local value.
     */
    @Override
    public void SetDefaultPTZ() {
        m_PTZ = VideoDeviceManager.ResetVideoDevicePTZC(m_DeviceId);
    }

    @Override
    public @NonNull String toString() {
        if (DeviceInfo.IsVideoBarPrilaVel025())
            return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_extra) + " " +
                   VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_camera);
        else
            return super.toString();
    }
}
