/*
 * Mirrors the default display into an ImageReader through a MediaProjection virtual display and
 * hands each frame's first plane to the JNI layer. start creates a dedicated HandlerThread, and
 * all later work is posted onto it, so stop and resize need start to have run first (the handler
 * is null before that). startRecording reads the screen size rounded down to even values,
 * registers that capture mode with JNI, creates the reader and the virtual display, and then sets
 * mRunning, which the image listener checks before forwarding a frame. resize swaps in a new
 * reader at the new size on the existing display, while stop also releases the display, stops the
 * projection and quits the thread.
 */
package com.vc.screen_capture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.VideoSize;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenCaptor {
    private ImageReader mImageReader;
    private final MediaProjection mMediaProjection;

    private int mWidthPixels;
    private int mHeightPixels;
    private int mScreenDensity;

    private VirtualDisplay mVirtualDisplay;

    private static final String TAG = "ScreenCaptor";
    private static final int IMAGE_FORMAT = PixelFormat.RGBA_8888;
    private static final int VIDEO_FRAME_RATE = 30;
    private static final int MAX_IMAGES = 5;
    private static final VideoSize OPTIMAL_SIZE = new VideoSize(1080, 1920);

    /**
     * Gates frame delivery; stopRecording clears it with compareAndSet, so only the first stop
     * after a successful start tears anything down.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean();

    /**
     * Created by startBackgroundThread and nulled by stopBackgroundThread; every posted task and
     * the image listener run on this thread.
     */
    private Handler mScreenCaptureHandler;
    private HandlerThread mHandlerThread;

    /**
     * The projection is owned from here on: stopVideoTransfer(false) stops it, so it cannot be
     * reused after stop.
     */
    ScreenCaptor(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
    }

    public void start() {
        startBackgroundThread();
        mScreenCaptureHandler.post(this::startRecording);
    }

    public void stop() {
        mScreenCaptureHandler.post(this::stopRecording);
    }

    public void resize() {
        mScreenCaptureHandler.post(this::resizeVideo);
    }

    /**
     * Returns early when no display exists yet. It closes only the old reader, keeping the display
     * and the projection, re-reads the metrics, resizes the display and then points it at a fresh
     * reader of the new size.
     */
    private void resizeVideo() {
        if (null == mVirtualDisplay) return;
        stopVideoTransfer(true);
        obtainScreenCharacteristics();
        mVirtualDisplay.resize(mWidthPixels, mHeightPixels, mScreenDensity);
        configureOutput(true);
    }

    private void startBackgroundThread() {
        mHandlerThread = new HandlerThread(ScreenCaptor.class.getSimpleName());
        mHandlerThread.start();
        mScreenCaptureHandler = new Handler(mHandlerThread.getLooper());
    }

    private void startRecording() {
        AppLogger.i(TAG, "Start screen capture");
        // A repeated start that reaches this point leaves the existing reader and display
        // untouched.
        if (mRunning.get()) {
            AppLogger.i(TAG, "Running already");
            return;
        }

        obtainScreenCharacteristics();
        configureOutput(false);
        mRunning.set(true);
    }

    private void obtainScreenCharacteristics() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        // Without metrics no output can be sized, so the task fails on the capture thread instead
        // of creating a zero-sized reader.
        if (null == displayMetrics) throw new IllegalStateException("Display Metrics must be non-null");
        // round dimensions down to even values
        mWidthPixels = (displayMetrics.widthPixels >> 1) << 1;
        // For example, a height of 2341 becomes 1170 after the right shift and 2340 after the left
        // shift, while 2340 stays 2340.
        mHeightPixels = (displayMetrics.heightPixels >> 1) << 1;
        mScreenDensity = displayMetrics.densityDpi;
        AppLogger.i(TAG, "Capture scpecs: " + mWidthPixels + "x" + mHeightPixels + ", dpi: " + mScreenDensity);
    }

    /**
     * Returns OPTIMAL_SIZE.Y when the size exceeds OPTIMAL_SIZE.X, otherwise OPTIMAL_SIZE.X; for
     * example, 1440 gives 1920 and 720 gives 1080.
     */
    private int getSuitableSize(int size) {
        if (size > OPTIMAL_SIZE.X) return OPTIMAL_SIZE.Y;
        return OPTIMAL_SIZE.X;
    }

    private DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) VCEngine.appInfo().getAppCtx()
                .getSystemService(Context.WINDOW_SERVICE);
        // A null here surfaces as the IllegalStateException in obtainScreenCharacteristics.
        if (null == windowManager) return null;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (null == defaultDisplay) return null;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics;
    }

    private void configureOutput(boolean isVirtualDisplayExists) {
        // The JNI capture mode is registered before the reader and its listener exist, so it is in
        // place before any frame can be delivered.
        configureJni();
        mImageReader = ImageReader.newInstance(mWidthPixels, mHeightPixels,
                IMAGE_FORMAT, MAX_IMAGES);
        // A resize only swaps the surface of the display; a first start creates the display with
        // this reader's surface.
        if (isVirtualDisplayExists) mVirtualDisplay.setSurface(mImageReader.getSurface());
        else createVirtualDisplay();
        addOnImageAvailableListener();
    }

    /**
     * Re-sends the capture mode with the current dimensions; it runs on the caller's thread, not
     * on the capture thread.
     */
    public void updateJNIFormat() {
        configureJni();
    }

    private void configureJni() {
        AppLogger.i(TAG, "Configure JNI");
        JniMethodConvention jniLib = VCEngine.getManagers().getAppLogic().getJniManager();
        ArrayList<CaptureMode> captureModes = new ArrayList<>();
        // A single mode built from the current even-rounded width and height, RGBA format and 30
        // fps.
        captureModes.add(new CaptureMode(IMAGE_FORMAT, mWidthPixels, mHeightPixels, VIDEO_FRAME_RATE, false));
        jniLib.SetCameraModes(captureModes, true);
        jniLib.SetScreenSharingMode(true);
    }

    private void createVirtualDisplay() {
        AppLogger.i(TAG, "Make virtual display");
        // The projection callback is registered before createVirtualDisplay because recent Android
        // versions refuse to create the display without one.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        }, mScreenCaptureHandler);
        // AUTO_MIRROR makes the display show the default display's content, rendered straight into
        // the reader's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, mWidthPixels, mHeightPixels, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    private void addOnImageAvailableListener() {
        AppLogger.i(TAG, "Configure image listener");

        mImageReader.setOnImageAvailableListener(imageReader -> {
            // This uses the same monitor as the synchronized stopRecording, so a frame is never
            // forwarded in the middle of a stop.
            synchronized (this) {
                if (!mRunning.get()) return;
                // Older queued frames are dropped in favour of the newest one; null means no frame
                // is ready yet.
                final Image bulkData = imageReader.acquireLatestImage();
                if (null == bulkData) return;

                Image.Plane[] imagePlanes = obtainPlanesIfImageIsValid(bulkData);
                if (null == imagePlanes || imagePlanes.length <= 0) return;
                // RGBA_8888 has a single plane, so plane 0 holds the whole image. The row stride
                // can exceed width times pixel stride because of padding; for example, 1080 wide
                // with a pixel stride of 4 gives at least 4320 bytes per row.
                VCEngine.getManagers().getAppLogic().getJniManager().
                        OnVideoScreenImageReady(imagePlanes[0].getBuffer(), bulkData.getWidth(), bulkData.getHeight(),
                                imagePlanes[0].getPixelStride(), imagePlanes[0].getRowStride(), bulkData.getFormat());

                // The image is closed only after the native call returns, since the buffer passed
                // belongs to this image, and each closed image frees one of the MAX_IMAGES slots.
                bulkData.close();
            }

        }, mScreenCaptureHandler);
    }

    /**
     * getPlanes throws IllegalStateException once the image is closed; that case is logged and
     * reported as null.
     */
    private Image.Plane[] obtainPlanesIfImageIsValid(Image image) {
        Image.Plane[] imagePlanes = null;
        try {
            imagePlanes = image.getPlanes();
        } catch (IllegalStateException exc) {
            AppLogger.printStackTraceI(exc);
        }
        return imagePlanes;
    }

    private synchronized void stopRecording() {
        AppLogger.i(TAG, "Stop screen capture");

        if (!mRunning.compareAndSet(true, false)) return;
        // Covers a start that set mRunning but whose reader was never built.
        if (null == mImageReader) return;

        stopVideoTransfer(false);
        stopBackgroundThread();
    }

    /**
     * With resize true, JNI sharing mode, the display and the projection stay alive and only the
     * reader is detached and closed. Otherwise sharing is switched off, the display is released
     * and the projection is stopped. The listener is removed before close so no callback reaches a
     * closed reader.
     */
    private void stopVideoTransfer(boolean resize) {
        AppLogger.i(TAG, "Stop video transfer, resize: " + resize);
        if (!resize) {
            VCEngine.getManagers().getAppLogic().getJniManager().SetScreenSharingMode(false);
            mVirtualDisplay.release();
            mMediaProjection.stop();
        }
        mImageReader.setOnImageAvailableListener(null, null);
        mImageReader.close();
    }

    private void stopBackgroundThread() {
        if (null == mHandlerThread) return;

        // quitSafely lets messages that are already due finish, then stops the looper.
        mHandlerThread.quitSafely();
        try {
            // stopRecording runs on this very thread, and a thread joining itself would block
            // forever, so the join is skipped there.
            if (Thread.currentThread() != mHandlerThread) mHandlerThread.join();
            mHandlerThread = null;
            // The fields are cleared only when the join was not interrupted.
            mScreenCaptureHandler = null;
        } catch (InterruptedException e) {
            AppLogger.printStackTraceI(e);
        }
    }
}
