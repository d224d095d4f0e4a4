/*
 * Builds the intents that notifications open. The call activity is brought to the front for most
 * types. The main activity, with activities above it cleared, is used for app-status and
 * crash-report notifications. PendingIntentBuilder wraps either one into an activity
 * PendingIntent.
 */
package com.vc.gui.notification.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.Numbers;

public class IntentBuilder {

    /**
     * REORDER_TO_FRONT brings an existing call activity instance forward instead of starting
     * another.
     */
    public static Intent createIntent() {
        var notificationIntent = new Intent(VCEngine.appInfo().getAppCtx(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return notificationIntent;
    }

    /**
     * CLEAR_TOP finishes any activities above an existing main activity, so it becomes the top
     * screen.
     */
    static Intent createAppStatusIntent() {
        var notificationIntent = new Intent(VCEngine.appInfo().getAppCtx(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return notificationIntent;
    }

    /**
     * On Android 12 and later both constants resolve to FLAG_IMMUTABLE, so the names match their
     * meaning only on earlier versions.
     */
    public static final int FLAG_UPDATE_CURRENT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    public static final int FLAG_CANCEL_CURRENT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;

    public static class PendingIntentBuilder {

        public static PendingIntent createContentIntent(int notificationType) {
            Intent notificationIntent;

            if (notificationType == NotificationType.STATUS_PRILAVEL || notificationType == NotificationType.CRASH_REPORT) {
                notificationIntent = IntentBuilder.createAppStatusIntent();
            } else {
                notificationIntent = IntentBuilder.createIntent();
            }

            // The request code comes from Numbers.generateRandom(1000, 1200) instead of a fixed
            // value. Calls that draw different codes get separate PendingIntents rather than one
            // shared one.
            return PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(), Numbers.generateRandom(1000, 1200), notificationIntent,
                    IntentBuilder.FLAG_UPDATE_CURRENT);
        }

    }

}
