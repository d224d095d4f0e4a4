/*
 * Builds, posts and cancels notifications through the NotificationManager of the application
 * context. A caller gets a NotifyEventHolder from a createNotification overload, then passes it to
 * notify or notifyWithTag. The same id, and the same tag if one was used, later cancels it. The
 * overloads differ only in whether the id is generated and whether a badge number is set, and all
 * of them end in the full overload. Ids come from the single counter of the shared instance.
 */
package com.vc.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vc.gui.notification.factory.NotificationChannelFactory;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds, posts and cancels the app's notifications. notificationType selects the channel as
 * NotificationChannelFactory.createChannel defines it.
 */
public class NotifyHelper {
    private static final NotifyHelper INSTANCE = new NotifyHelper();

    // Started from the clock so ids stay apart from notifications left by an earlier process.
    private final AtomicInteger mNextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 50000) + 1);

    /**
     * Pairs a builder with the id it was built for; that id is also the request code of its
     * PendingIntents, so it should be the one posted.
     */
    public static class NotifyEventHolder {
        public final int id;
        public final NotificationCompat.Builder builder;

        public NotifyEventHolder(int id, NotificationCompat.Builder builder) {
            this.id = id;
            this.builder = builder;
        }
    }

    public static NotifyHelper getInstance() {
        return INSTANCE;
    }

    /**
     * incrementAndGet gives each caller its own id even across threads. For example, if the
     * counter starts at 1001, the first two calls return 1002 and 1003.
     */
    public int generateNotificationId() {
        return mNextId.incrementAndGet();
    }

    public NotifyEventHolder createNotification(Intent intent, Intent deleteIntent, int smallIcon, int bigIcon,
                                                Bitmap largeIcon, String ticker, String title, String text,
                                                boolean ongoing, boolean silent, boolean onlyAlertOnce, Integer number,
                                                int progressMax, int progress, String bigTitle, String bigText,
                                                List<NotificationCompat.Action> actions, int priority, int notificationType) {
        // A fresh id each call means a new notification rather than a replacement of one already
        // shown.
        return createNotification(generateNotificationId(), intent, deleteIntent, smallIcon, bigIcon, largeIcon, ticker,
                title, text, ongoing, silent, onlyAlertOnce, number, progressMax, progress, bigTitle, bigText, actions,
                priority, notificationType);
    }

    public NotifyEventHolder createNotification(int id, Intent intent, Intent deleteIntent, int smallIcon, int bigIcon,
                                                Bitmap largeIcon, String ticker, String title, String text,
                                                boolean ongoing, boolean silent, boolean onlyAlertOnce,
                                                int progressMax, int progress, String bigTitle, String bigText,
                                                List<NotificationCompat.Action> actions, int priority, int notificationType) {
        // Passes a null number, so no badge count is set.
        return createNotification(id, intent, deleteIntent, smallIcon, bigIcon, largeIcon, ticker, title, text, ongoing,
                silent, onlyAlertOnce, null, progressMax, progress, bigTitle, bigText, actions, priority, notificationType);
    }

    public NotifyEventHolder createNotification(int id, Intent intent, Intent deleteIntent, int smallIcon, int bigIcon,
                                                Bitmap largeIcon, String ticker, String title, String text,
                                                boolean ongoing, boolean silent, boolean onlyAlertOnce, Integer number,
                                                int progressMax, int progress, String bigTitle, String bigText,
                                                List<NotificationCompat.Action> actions, int priority, int notificationType) {
        Context context = VCEngine.appInfo().getAppCtx();
        // Notification channels exist only from API 26 on, and below that the channel id is not
        // used, so an empty string is passed.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationChannelFactory.getInstance().createChannel(notificationType) : "";
        // FLAG_UPDATE_CURRENT lets a later PendingIntent with the same request code take the new
        // extras. FLAG_IMMUTABLE is required from API 31 on unless a PendingIntent is marked
        // mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setSilent(silent)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setPriority(priority);
        if (ticker != null && !ticker.isEmpty()) {
            builder.setTicker(ticker);
        }
        // A bitmap passed in takes precedence over the resource; a bigIcon of 0 means there is no
        // resource to decode.
        if (largeIcon == null && bigIcon != 0) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), bigIcon);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (intent != null) {
            // With the notification id as request code, the PendingIntents of different
            // notifications stay apart. If they shared one code, FLAG_UPDATE_CURRENT would
            // overwrite their extras.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        }
        if (deleteIntent != null) {
            // The delete intent is sent to a service, so deleteIntent has to target a Service.
            builder.setDeleteIntent(PendingIntent.getService(context, id, deleteIntent, flags));
        }
        if (number != null) {
            builder.setNumber(number);
        }
        // A progressMax of 0 or less shows no progress bar; otherwise the bar is determinate.
        if (progressMax > 0) {
            builder.setProgress(progressMax, progress, false);
        }
        // Either big value turns on the expanded text style, and the missing one falls back to the
        // collapsed title or text.
        if (bigTitle != null || bigText != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(bigTitle != null ? bigTitle : title)
                    .bigText(bigText != null ? bigText : text));
        }
        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                builder.addAction(action);
            }
        }
        return new NotifyEventHolder(id, builder);
    }

    public void notify(NotifyEventHolder holder) {
        // Posting again with an id already shown replaces that notification.
        getManager().notify(holder.id, holder.builder.build());
    }

    public void notifyWithTag(String tag, NotifyEventHolder holder) {
        // A tagged notification is keyed by tag and id together, so only cancelNotificationWithTag
        // with the same tag removes it.
        getManager().notify(tag, holder.id, holder.builder.build());
    }

    public void cancelNotification(int id) {
        getManager().cancel(id);
    }

    public void cancelNotificationWithTag(String tag, int id) {
        getManager().cancel(tag, id);
    }

    private NotificationManager getManager() {
        return (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
