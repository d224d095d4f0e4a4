/*
 * Bound service that hosts a ScreenCaptor and keeps the app in the foreground while capturing. It
 * moves to the foreground as soon as it is created, declaring the media-projection service type
 * where the platform supports it. The started flag makes moveToForeground a no-op when repeated
 * and makes disableForegroundMode reject a call when the service is not in the foreground.
 * Configuration changes such as rotation trigger a capture resize, and the binder hands the
 * service instance to in-process callers.
 */
package com.vc.screen_capture;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vc.gui.notification.factory.AppNotificationFactory;

public class ScreenCaptureService extends Service {
    private static final String TAG = ScreenCaptureService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 423;
    private ScreenCaptor capture;
    private boolean started;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ScreenCaptureBinder();
    }

    /**
     * Each call builds a new captor with its own thread; stopCapturing and updateJNI need this to
     * have run first.
     */
    public void startCapturing(@NonNull MediaProjection mediaProjection) {
        capture = new ScreenCaptor(mediaProjection);
        capture.start();
    }

    public void stopCapturing() {
        capture.stop();
    }

    public void updateJNI(){
        capture.updateJNIFormat();
    }

    public void moveToForeground() {
        if (started) return;
        Notification notification = AppNotificationFactory.getInstance().buildConferenceNotification("", true).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q onward, the media-projection type has to be declared when a service
            // captures the screen in the foreground.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else startForeground(NOTIFICATION_ID, notification);
        started = true;
    }

    public void disableForegroundMode() {
        if (!started)
            throw new IllegalStateException("You can't call stopForeground() for non-started service");
        // true also removes the notification.
        stopForeground(true);
        started = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        moveToForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system will not recreate the service after killing it; capture is always restarted
        // through a new bind.
        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change before capture starts has nothing to resize.
        if (capture != null) capture.resize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class ScreenCaptureBinder extends Binder {

        ScreenCaptureService getServiceReference() {
            return ScreenCaptureService.this;
        }
    }
}
