package com.vc.data.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;

/**
 * Before Android 12, shows the app status notification as a foreground service, as
 * AppStatusWorker does later. Stopping the service removes it.
 */
public class AppStatusService extends Service {
    private static final int NOTIFICATION_ID = 2312;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must go to the foreground before it stops.
        startForeground(NOTIFICATION_ID, AppNotificationFactory.getInstance().buildAppStateNotification().build());
        boolean show = !VCEngine.getConfig().isSDK && new PreferencesManager(this).isShowAppStatus()
                && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        if (!show) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
