/*
 * Process-wide registry of chat, call and group-summary notifications, handed out by reference to
 * the code that posts them. When the instance is created, it scans the notifications the app
 * currently has posted and rebuilds state from them. A group summary in
 * "NOTIFICATION_GROUP_CHATS_AND_CALLS" becomes summaryNotification. Each tagged notification on an
 * accepted chat channel is turned back into a builder plus its messaging style and stored in
 * missedChats under its tag. Rebuilt builders are moved to channel "158", and
 * clearAllNotifications empties all three stores and cancels everything the app has posted.
 */
package com.vc.data.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.vc.model.NotifyHelper.NotifyEventHolder;
import com.vc.model.VCEngine;

import java.util.HashMap;
import java.util.Map;

public class NotificationsHolder{
    /**
     * Created on the first getInstance call and reused afterwards, so through getInstance the
     * status-bar scan in the constructor runs once.
     */
    private static NotificationsHolder instance;

    /**
     * Keyed by notification tag. Each value pairs the holder that wraps the builder with the
     * MessagingStyle taken from that notification.
     */
    private final Map<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats = new HashMap<>();
    private final Map<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications = new HashMap<>();
    private NotifyEventHolder summaryNotification;

    public static NotificationsHolder getInstance(){
        if(instance == null){
            instance = new NotificationsHolder();
        }
        return instance;
    }

    public NotificationsHolder(){
        final NotificationManager nm = (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] statusBarNotifications = nm.getActiveNotifications();

        findActiveSummaryNotification(statusBarNotifications);
        findActiveChatNotifications(statusBarNotifications);
    }

    /**
     * Every posted notification is checked. If more than one matches, the last match overwrites
     * summaryNotification.
     */
    private void findActiveSummaryNotification(final StatusBarNotification[] statusBarNotifications){
        for(StatusBarNotification statusBarNotification: statusBarNotifications){
            Notification notification = statusBarNotification.getNotification();
            boolean isGroup = NotificationCompat.isGroupSummary(notification);

            String group = NotificationCompat.getGroup(notification);
            boolean isGroupChatsAndCalls = false;

            if(group != null){
                isGroupChatsAndCalls = group.equals("NOTIFICATION_GROUP_CHATS_AND_CALLS");
            }
            if(isGroup && isGroupChatsAndCalls){
                int id = statusBarNotification.getId();
                // The builder is created from the posted Notification so its content carries over.
                // NotifyEventHolder keeps the posted id alongside it.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notification);

                setSilentNotificationChannel(builder);
                NotifyEventHolder holder = new NotifyEventHolder(id, builder);
                setSummaryNotification(holder);
            }
        }
    }

    private void findActiveChatNotifications(final StatusBarNotification[] statusBarNotifications){
        for(StatusBarNotification statusBarNotification: statusBarNotifications){
            Notification notification = statusBarNotification.getNotification();
            String tag = statusBarNotification.getTag();

            // Notifications without a tag, or with an empty one, are skipped because the tag
            // becomes the map key.
            if(tag != null && !tag.isEmpty() && isChatNotificationChannel(notification)){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notification);
                // The extracted style is set on the new builder explicitly, so the builder and the
                // stored pair refer to the same MessagingStyle object.
                NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);

                builder.setStyle(style);
                setSilentNotificationChannel(builder);

                NotifyEventHolder holder = new NotifyEventHolder(statusBarNotification.getId(), builder);

                missedChats.put(tag, new Pair(holder, style));
            }
        }
    }

    private boolean isChatNotificationChannel(final Notification notification){
        // Below Android O there are no notification channels, so every tagged notification counts
        // as a chat notification there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return true;
        }

        final String channelId = NotificationCompat.getChannelId(notification);
        if(channelId != null){
            return channelId.equals("145")||
                    channelId.equals("146")||
                    channelId.equals("147")||
                    channelId.equals("158");
        }
        return false;
    }

    public void setSilentNotificationChannel(NotificationCompat.Builder builder){
        // Channels exist only from Android O, so on older versions the builder is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setChannelId("158");
        }
    }

    /**
     * In-memory state is reset before cancelAll, so callers reading the maps right afterwards see
     * them empty.
     */
    public void clearAllNotifications(){
        missedCallsNotifications.clear();
        missedChats.clear();
        summaryNotification = null;

        final NotificationManager notificationManager = (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public NotifyEventHolder getSummaryNotification(){
        return summaryNotification;
    }

    public void setSummaryNotification(final NotifyEventHolder summaryNotification){
        this.summaryNotification = summaryNotification;
    }

    public Map<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> getMissedChats(){
        return missedChats;
    }

    public Map<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> getMissedCallsNotifications(){
        return missedCallsNotifications;
    }
}
