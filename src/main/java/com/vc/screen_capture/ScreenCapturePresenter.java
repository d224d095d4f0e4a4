/*
 * Drives a single screen-capture session at a time for the view. The view asks the presenter to
 * create a session, fetch the system capture intent, store the consent result and then open the
 * session. Opening binds ScreenCaptureService, sends the task to the background and takes a
 * screen-capture wake lock. Once the service connects, the nested session waits one second on the
 * main looper, then turns the stored result into a MediaProjection, moves the service to the
 * foreground and starts capture, and only then counts itself as bound. Closing releases the lock,
 * unbinds, re-enables the camera and drops the session, so each capture needs createNewSession
 * again.
 */
package com.vc.screen_capture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vc.hwlib.wake_lock.PowerLock;
import com.vc.model.VCEngine;
import com.vc.screen_capture.interfaces.ICaptureSession;
import com.vc.screen_capture.interfaces.ScreenCaptureContract;

public class ScreenCapturePresenter implements ScreenCaptureContract.Projection {
    private ScreenCaptureContract.View view;
    private ScreenCaptureSession session;

    private ScreenCapturePresenter() {
    }

    private static ScreenCapturePresenter instance;

    /**
     * Lazily creates the shared instance on first call, without any locking.
     */
    public static ScreenCapturePresenter getInstance() {
        if (null == instance) instance = new ScreenCapturePresenter();
        return instance;
    }

    @Override
    public void setView(ScreenCaptureContract.View view) {
        this.view = view;
    }

    @Override
    public void createNewSession() {
        // Replaces any earlier session without unbinding it.
        this.session = new ScreenCaptureSession();
    }


    private ScreenCaptureSession getSession() {
        // Every session operation except phoneCallEnded and isIdle goes through here, so calling
        // them before createNewSession throws.
        if (!inSession()) throw new IllegalStateException("New Session must be created");
        return this.session;
    }

    private boolean inSession() {
        return null != session;
    }

    /**
     * Silently ignored without a session; the session also ignores it until capture has started.
     */
    public void phoneCallEnded() {
        if (!inSession()) return;
        session.gsmCallEnded();
    }

    @Override
    public Intent createCaptureIntent() {
        return getSession().createCaptureIntent();
    }

    @Override
    public void configureSession(int resultCode, Intent resultData) {
        getSession().configure(resultCode, resultData);
    }

    @Override
    public void openSession() {
        getSession().bindService();
        // Needs setView to have been called, as does closeSession.
        view.moveTaskToBack();
        applyScreenPowerLock(true);
    }

    @Override
    public void applyScreenPowerLock(boolean apply) {
        final PowerLock lockManager = PowerLock.getInstance();
        if (apply) lockManager.acquireScreenCaptureWakeLock();
        else lockManager.releaseScreenCaptureWakeLock();
    }

    @Override
    public boolean isIdle() {
        // True without a session, during the one-second delay before capture starts, and after the
        // service disconnects.
        return !inSession() || !getSession().hasBound();
    }

    @Override
    public void closeSession() {
        // The lock is released first so it is dropped even if unbinding throws; getSession throws
        // when there is no session.
        applyScreenPowerLock(false);
        getSession().unbindService();
        view.enableCameraUsage();
        session = null;
    }


    final static class ScreenCaptureSession implements ICaptureSession {
        private final Context appCtx;
        private boolean bound;
        private ScreenCaptureService screenCaptureService;
        private final MediaProjectionManager mediaProjectionManager;

        /**
         * In milliseconds; the delay runs from onServiceConnected to the start of capture.
         */
        private static final int DELAY_START_CAPTURE_SERVICE = 1000;
        private final Handler handler;

        /**
         * Runs on the main looper and uses the resultCode and resultData stored by configure, so
         * configure must come before bindService. bound is set last, so unbindService stops only a
         * capture that really started.
         */
        private final Runnable startScreenCaptureService = new Runnable() {
            @Override
            public void run() {
                final MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);
                screenCaptureService.moveToForeground();
                screenCaptureService.startCapturing(mediaProjection);
                bound = true;
            }
        };

        private int resultCode;
        private Intent resultData;

        ScreenCaptureSession() {
            handler = new Handler(Looper.getMainLooper());
            appCtx = VCEngine.appInfo().getAppCtx();
            mediaProjectionManager = (MediaProjectionManager) VCEngine.appInfo().getAppCtx().
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        Intent createCaptureIntent() {
            assert null != mediaProjectionManager;
            return mediaProjectionManager.createScreenCaptureIntent();
        }

        @Override
        public void bindService() {
            // BIND_AUTO_CREATE creates the service if it is not running, and the service's
            // onCreate already moves it to the foreground.
            appCtx.bindService(new Intent(appCtx, ScreenCaptureService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void configure(int resultCode, Intent resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        private final ServiceConnection mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only because the service returns its local Binder subclass, which
                // means it runs in the same process.
                ScreenCaptureService.ScreenCaptureBinder scb = (ScreenCaptureService.ScreenCaptureBinder) service;
                screenCaptureService = scb.getServiceReference();
                handler.postDelayed(startScreenCaptureService, DELAY_START_CAPTURE_SERVICE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cancels a capture start that has not run yet and marks the session idle.
                handler.removeCallbacks(startScreenCaptureService);
                bound = false;
            }
        };

        boolean hasBound() {
            return bound;
        }

        @Override
        public void unbindService() {
            // Foreground mode and capturing are stopped only once the delayed start has run;
            // disableForegroundMode throws if the service is not in the foreground.
            handler.removeCallbacks(startScreenCaptureService);
            if (bound) {
                screenCaptureService.disableForegroundMode();
                screenCaptureService.stopCapturing();
            }
            // Unbinding happens whether or not capture ever started.
            appCtx.unbindService(mServiceConnection);
        }

        public void gsmCallEnded() {
            if (screenCaptureService == null || !bound)
                return;
            // Re-registers the capture mode with JNI after a phone call.
            screenCaptureService.updateJNI();
        }
    }
}
