/*
 * Wraps one Camera2 camera as a video device. The constructor reads the camera's characteristics
 * into orientation, flash support, type, a display name and a list of output formats with frame
 * rates for each size. A start opens the camera asynchronously; onOpened builds an ImageReader and
 * a record-template capture session, and each image the reader delivers has its three planes
 * passed with their strides to OnVideoRecordReady2. A single-permit semaphore is held from
 * StartInternal until the session configures or fails, so StopInternal, which takes the same
 * permit, waits for a start in progress before closing. Camera, session and image callbacks are
 * posted to the handler created by StartHandlerThread.
 */
package com.vc.hwlib.video;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = 21)
public class VideoDeviceAPI2 extends VideoDevice {

    private static final String LOG_TAG = "VideoDeviceAPI2";

    /**
     * Set in onOpened and cleared on stop, disconnect or error; StartPreview and UpdatePreview
     * bail out while it is null.
     */
    private CameraDevice m_Camera;
    /**
     * Stays null when the constructor could not read the characteristics, which DropOrientation
     * checks for.
     */
    private CameraCharacteristics m_Info;
    /**
     * Stored only after the repeating request is accepted, so ClosePreviewSession closes only a
     * running session.
     */
    private CameraCaptureSession m_PreviewSession;
    private CaptureRequest.Builder m_PreviewBuilder;
    private ImageReader m_ImageReader;
    /**
     * Guards creation and closing of m_ImageReader against the image callback, so a frame is not
     * handled while StopInternal closes the reader.
     */
    private final Object m_ImageReaderLock = new Object();
    /**
     * One permit, taken by StartInternal and held across the asynchronous open until the session
     * is configured or fails, or the camera disconnects or errors. StopInternal takes it too, so
     * it blocks behind a start in progress.
     */
    private final Semaphore m_CameraOpenCloseLock = new Semaphore(1);

    /**
     * Shared by every instance and replaced only by StartHandlerThread and StopHandlerThread.
     */
    private static HandlerThread s_BackgroundThread;
    private static Handler s_BackgroundHandler;

    /**
     * If the characteristics lookup throws, it returns early with m_Info null and no formats set.
     * Otherwise it fills orientation, flash support, id and type, builds a name from the localized
     * type followed by the localized word for camera, then builds the format list.
     */
    protected VideoDeviceAPI2(CameraManager manager, String cameraId) {
        try {
            m_Info = manager.getCameraCharacteristics(cameraId);
        }
        catch (CameraAccessException e) {
            Log.e(LOG_TAG, "VideoDeviceAPI2 error: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "VideoDeviceAPI2 error: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        int level = m_Info.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        int facing = m_Info.get(CameraCharacteristics.LENS_FACING);
        Range<Integer>[] fps = m_Info.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        m_Orientation = m_Info.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Boolean flash = m_Info.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        m_FlashSupported = flash != null && flash;
        m_UniqueId = cameraId;
        m_DeviceType = Facing2Type(facing);
        m_ReserveName = m_DeviceType.toString() + " " + VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_camera);
        UpdateFormats();
    }

    /**
     * Front and back map directly; any other facing value becomes EXTERNAL.
     */
    public static VideoDeviceType Facing2Type(int facing) {
        switch (facing) {
            case CameraCharacteristics.LENS_FACING_FRONT: return VideoDeviceType.FRONT;
            case CameraCharacteristics.LENS_FACING_BACK: return VideoDeviceType.BACK;
            default: return VideoDeviceType.EXTERNAL;
        }
    }

    /**
     * Builds one VideoFormat per reported output format, with a size and a frame-rate entry at the
     * same index for each output size. Formats with no sizes are skipped, and the result replaces
     * the device's format list.
     */
    private void UpdateFormats() {
        StreamConfigurationMap map;

        try {
            map = m_Info.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        }
        catch (IllegalArgumentException ex) {
            AppLogger.e(LOG_TAG, "Unable to get camera configuration map");
            ex.printStackTrace();
            return;
        }

        int[] formats = map.getOutputFormats();
        ArrayList<VideoFormat> list = new ArrayList<VideoFormat>();

        for (int n = 0; n < formats.length; n++) {
            Size[] sizes = map.getOutputSizes(formats[n]);
            if (sizes == null)
                continue;
            VideoFormat.FrameRate[] rates = new VideoFormat.FrameRate[sizes.length];
            for (int n2 = 0; n2 < sizes.length; n2++) {
                rates[n2] = new VideoFormat.FrameRate();
                // !!! requires API 23; below it, the minimum frame duration gives the rate
                try {
                    // Only the first high-speed range is used. Sizes not listed as high-speed make
                    // the call throw IllegalArgumentException and take the fallback.
                    Range<Integer>[] hfps = map.getHighSpeedVideoFpsRangesFor(sizes[n2]);
                    rates[n2].min = hfps[0].getLower();
                    rates[n2].max = hfps[0].getUpper();
                }
                catch (IllegalArgumentException | NoSuchMethodError ex) {
                    // Derives the rate from the minimum frame duration in nanoseconds: 33,333,333
                    // ns gives 1,000,000,000 / 33,333,333 = 30 fps by integer division, and a
                    // duration of 0 falls back to 30. Min and max are set equal because only a
                    // ceiling is known.
                    long frameDuration = map.getOutputMinFrameDuration(formats[n], sizes[n2]);
                    long maxfps = frameDuration > 0 ? 1000000000L / frameDuration : 30;
                    rates[n2].min = maxfps;
                    rates[n2].max = maxfps;
                }
            }

            VideoSize[] vsizes = new VideoSize[sizes.length];
            for (int n2 = 0; n2 < sizes.length; n2++) {
                vsizes[n2] = new VideoSize(sizes[n2].getWidth(), sizes[n2].getHeight());
            }
            list.add(new VideoFormat(formats[n], vsizes, rates));
        }

        SetVideoFormats(list);
    }

    @Override
    public void DropOrientation() {
        if (m_Info == null) {
            super.DropOrientation();
            return;
        }
        m_Orientation = m_Info.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    /**
     * Only begins the start: true means openCamera was issued, and the outcome is reported later
     * through OnStartSuccess or OnStartFailed from the callbacks. The permit taken here is kept
     * and handed to those callbacks to release. The method gives up after 2.5 s if an open or
     * close still holds the permit.
     */
    @Override
    protected boolean StartInternal(int format, VideoSize size, int fps) {
        Log.d(LOG_TAG, "StartInternal");
        try {
            if (!m_CameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                return false;
            }

            try {
                VideoDeviceManager.Instance().GetCamera2Wrapper().GetCameraManager()
                        .openCamera(m_UniqueId, camStateCallback, s_BackgroundHandler);
                return true;
            } catch (CameraAccessException ex) {
                Log.e(LOG_TAG, "Start: CameraAccessException " + ex.getMessage());
                ex.printStackTrace();
                return false;
            } catch (IllegalArgumentException ex) {
                Log.e(LOG_TAG, "Start: IllegalArgumentException " + ex.getMessage());
                ex.printStackTrace();
                return false;
            }
        } catch (InterruptedException ex) {
            Log.e(LOG_TAG, "Unable to lock camera opening!");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Waits for any start in progress, then closes the session, the camera and the reader in that
     * order. The image listener is detached before the reader is closed. OnDeviceStop runs only
     * after this close; an interrupt while waiting returns false without it.
     */
    @Override
    protected boolean StopInternal() {
        super.StopInternal();
        try {
            m_CameraOpenCloseLock.acquire();
            ClosePreviewSession();
            if (m_Camera != null) {
                m_Camera.close();
                m_Camera = null;
            }
            synchronized (m_ImageReaderLock) {
                if (m_ImageReader != null) {
                    m_ImageReader.setOnImageAvailableListener(null, null);
                    m_ImageReader.close();
                    m_ImageReader = null;
                }
            }
        }
        catch (InterruptedException e) {
            Log.e(LOG_TAG, "Unable to lock camera closing!");
            return false;
        }
        finally {
            m_CameraOpenCloseLock.release();
        }
        OnDeviceStop();
        return true;
    }

    private final CameraDevice.StateCallback camStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Log.d(LOG_TAG, "onOpened");
            // StartPreview continues the start while the permit is still held.
            m_Camera = camera;
            StartPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            AppLogger.e(LOG_TAG, "Camera disconnected.");
            // Release the lock taken in StartInternal while the start still holds it; once the
            // session is configured, StartPreview has released it already.
            if (m_CameraOpenCloseLock.availablePermits() == 0) {
                m_CameraOpenCloseLock.release();
            }
            camera.close();
            m_Camera = null;
            OnDeviceDisconnected();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            AppLogger.e(LOG_TAG, "Camera error " + error);
            // Release the lock taken in StartInternal while the start still holds it; once the
            // session is configured, StartPreview has released it already.
            if (m_CameraOpenCloseLock.availablePermits() == 0) {
                m_CameraOpenCloseLock.release();
            }
            camera.close();
            m_Camera = null;
            OnDeviceError(error);
        }
    };

    /**
     * Creates the ImageReader at the requested size and format, builds a TEMPLATE_RECORD request
     * with auto control mode and the torch state, and asks for a session whose only output is the
     * reader's surface. The start permit is released directly when the camera is gone or setup
     * throws, and otherwise from onConfigured or onConfigureFailed.
     */
    private boolean StartPreview() {
        if (m_Camera == null) {
            m_CameraOpenCloseLock.release();
            return false;
        }

        try {
            synchronized (m_ImageReaderLock) {

                m_ImageReader = ImageReader.newInstance(
                        m_StartSize.X,
                        m_StartSize.Y,
                        m_StartFormat,
                        m_StartFPS);

                m_ImageReader.setOnImageAvailableListener(GetImageListener(), s_BackgroundHandler);
            }

            // We set up a CaptureRequest.Builder with the output Surface.
            m_PreviewBuilder = m_Camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            m_PreviewBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // Enable torch if need
            if (m_FlashSupported)
                m_PreviewBuilder.set(CaptureRequest.FLASH_MODE, m_FlashEnabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);

            // Create a CameraCaptureSession for camera preview.
            List<Surface> surfaces = new ArrayList<>();
            // The reader's surface must be both a session output and the request target, because a
            // request targeting a surface outside the session is rejected when submitted.
            surfaces.add(m_ImageReader.getSurface());
            m_PreviewBuilder.addTarget(m_ImageReader.getSurface());

            m_Camera.createCaptureSession(surfaces,
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            AppLogger.d(LOG_TAG, "session onConfigured; surf: " + surfaces);
                            // Starts the repeating request before reporting success, then frees
                            // the permit so a waiting stop can proceed.
                            UpdatePreview(cameraCaptureSession);
                            OnStartSuccess(m_StartCause);
                            m_CameraOpenCloseLock.release();
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                            Log.e(LOG_TAG, "CameraCaptureSession error: onConfigureFailed");
                            OnStartFailed(m_StartCause);
                            m_CameraOpenCloseLock.release();
                        }

                        @Override
                        public void onReady(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }

                        @Override
                        public void onActive(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }

                        @Override
                        public void onCaptureQueueEmpty(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }

                        @Override
                        public void onClosed(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }

                        @Override
                        public void onSurfacePrepared(@NonNull CameraCaptureSession session, @NonNull Surface surface) {
                        }
                    }, s_BackgroundHandler);

            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            OnStartFailed(m_StartCause);
            m_CameraOpenCloseLock.release();
            return false;
        }
    }

    private void ClosePreviewSession() {
        if (m_PreviewSession != null) {
            try {
                m_PreviewSession.close();
                m_PreviewSession = null;
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Replaces any running background thread with a new one, whose handler is shared by all
     * instances.
     */
    static public void StartHandlerThread() {
        StopHandlerThread();
        s_BackgroundThread = new HandlerThread("CameraBackground");
        s_BackgroundThread.start();
        s_BackgroundHandler = new Handler(s_BackgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already queued run before the looper ends, and join waits for the
     * thread. If interrupted, both fields keep their old values.
     */
    static public void StopHandlerThread() {
        if (s_BackgroundThread != null) {
            s_BackgroundThread.quitSafely();
            try {
                s_BackgroundThread.join();
                s_BackgroundThread = null;
                s_BackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores a null session, or a camera or builder cleared in the meantime.
     */
    private void UpdatePreview(CameraCaptureSession session) {
        if (session == null || m_Camera == null || m_PreviewBuilder == null) {
            return;
        }

        try {
            session.setRepeatingRequest(m_PreviewBuilder.build(), null, s_BackgroundHandler);
            m_PreviewSession = session;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private ImageReader.OnImageAvailableListener GetImageListener() {
        return new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                synchronized (m_ImageReaderLock) {
                    Image image = reader.acquireLatestImage();
                    if (image != null) {
                        OnFrameAvailable(image);
                        image.close();
                    }
                }
            }
        };
    }

    /**
     * Forwards the three planes' buffers with their pixel and row strides, so the receiver can
     * read planar or interleaved chroma. Size, format, orientation and the device type ordinal go
     * with them. Images with another plane count are logged and dropped, and CheckCapturingStarted
     * runs only for forwarded frames.
     */
    private void OnFrameAvailable(Image image) {
        int orientation = GetFrameOrientation();

        int w = image.getWidth();
        int h = image.getHeight();
        GetDeviceType().ordinal();
        Image.Plane[] planes = image.getPlanes();
        if (planes.length != 3) {
            AppLogger.d(LOG_TAG, "Planes count is not 3!");
        }
        else {
            int pixelStrideY = planes[0].getPixelStride();
            int rowStrideY = planes[0].getRowStride();
            int pixelStrideU = planes[1].getPixelStride();
            int rowStrideU = planes[1].getRowStride();
            int pixelStrideV = planes[2].getPixelStride();
            int rowStrideV = planes[2].getRowStride();

            OnVideoRecordReady2(
                    planes[0].getBuffer(),
                    pixelStrideY,
                    rowStrideY,
                    planes[1].getBuffer(),
                    pixelStrideU,
                    rowStrideU,
                    planes[2].getBuffer(),
                    pixelStrideV,
                    rowStrideV,
                    w, h,
                    image.getFormat(),
                    orientation,
                    m_DeviceType.ordinal());
            CheckCapturingStarted();
        }
        image.close();
    }
}
