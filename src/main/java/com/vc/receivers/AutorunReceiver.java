/*
 * Handles system broadcasts after boot and after an app update, plus one app-defined action. Both
 * system paths start the keep-alive service wrapper and may refresh the app state notification,
 * each gated by a different preference; the custom action ends the current call.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.service.keepAliveService.PreOKeepAliveServiceWrapper;
import com.vc.utils.log.AppLogger;

public class AutorunReceiver extends BroadcastReceiver {
    private static final String TAG = AutorunReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d(TAG, "start");

        String action = intent.getAction();
        // Intents without an action return early, before the "end" log.
        if (null == action) {
            return;
        }

        AppLogger.i(TAG, action);

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                AppLogger.i(TAG, "ACTION_BOOT_COMPLETED intent received");
                //start keep alive when user phone is started
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
                // Autorun counts as on unless the user switched it off, because the default is
                // true.
                boolean autorun = pref.getBoolean(VCEngine.appInfo().getAppCtx().getString(R.string.pr_cb_key_autorun_app), true);

                if (autorun) {

                    PreOKeepAliveServiceWrapper.startService();

                    VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
                }

                break;

            case Intent.ACTION_MY_PACKAGE_REPLACED:
                AppLogger.i(TAG, " MY_PACKAGE_REPLACED intent received");
                // After an update the service is restarted regardless of the autorun preference;
                // only the notification refresh is gated, and that preference defaults to false.
                PreOKeepAliveServiceWrapper.startService();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
                boolean showNotificationsStatus = prefs.getBoolean(VCEngine.appInfo().getAppCtx().getString(R.string.pr_cb_key_show_notifications_status),
                        false);
                if (showNotificationsStatus) {
                    VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
                }
                break;

            case "com.vc.intent.delete_intent":
                // Both finishCall flags are false, the same call RunTimeReceiver makes for a
                // conference reject.
                VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
                break;

        }
        AppLogger.d(TAG, "end");
    }
}
