/*
 * WorkManager task that posts or removes one app-status notification. doWork reads a boolean input
 * flag. When the flag is true and both the stored preference and the logged-in online state allow
 * it, buildNotification produces a notification and showNotification posts it; in every other case
 * clearNotification cancels it. Posting and cancelling use the same id, 2312, so a later run
 * replaces or removes what an earlier run posted. In the SDK configuration nothing is posted or
 * cancelled.
 */
package com.vc.data.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;

public class AppStatusWorker extends Worker{

    public AppStatusWorker(@NonNull final Context context,@NonNull final WorkerParameters workerParams){
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork(){
        // Success is returned on every path, including the SDK path that does nothing, so a run
        // never reports failure or asks for a retry.
        if(!VCEngine.getConfig().isSDK){
            final Data args = getInputData();
            // The flag defaults to false, so input without the "stop" key takes the clear path.
            final boolean isRunning = args.getBoolean("stop", false);

            if(isRunning){
                final Notification notification = buildNotification();
                if(notification != null){
                    showNotification(notification);
                }
                else{
                    clearNotification();
                }
            }
            else{
                clearNotification();
            }
        }
        return ListenableWorker.Result.success();
    }

    private void clearNotification(){
        final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2312);
    }

    private void showNotification(final Notification notification){
        if(notification != null){
            final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(2312, notification);
        }
    }

    /**
     * Returns null rather than a notification when the user setting is off or the connection
     * handler reports not logged in online. doWork turns that null into a cancel.
     */
    private Notification buildNotification(){
        final NotificationCompat.Builder builder;
        final PreferencesManager pm = new PreferencesManager(getApplicationContext());
        final AppNotificationFactory factory = AppNotificationFactory.getInstance();
        final boolean showAppStatus = pm.isShowAppStatus();

        if(showAppStatus && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()){
            builder = factory.buildAppStateNotification();
            return builder.build();
        }
        return null;
    }

    @Override
    @NonNull
    public ListenableFuture<Void> setProgressAsync(@NonNull final Data data){
        return super.setProgressAsync(data);
    }

    @Override
    @NonNull
    @SuppressLint("RestrictedApi")
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync(){
        return super.getForegroundInfoAsync();
    }
}
