/*
 * Declares the notification operations of a manager that extends IManagers. It shows conference
 * requests, missed calls and chat messages, and removes notifications by id, with a flag telling
 * chat ones apart. It also builds action buttons, keeps the app-state notification updated or
 * stops it, clears notifications by NotifyType and registers a shortcut for a notification.
 */
package com.vc.interfaces;

import android.content.Intent;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import com.vc.data.notification.NotificationsStorage.NotifyType;
import com.vc.model.NotifyHelper.NotifyEventHolder;

import java.util.List;

public interface INotificationsStorage extends IManagers {
    void showConferenceRequest(int requestType, String peerId, int role);

    void showCallMissedNotification(String peerId, boolean isConference, String confID, String confName);

    void startChatNotificationChange(Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair, String chatId, String readMarkerItemId, String messageId, String message, long messageTime);

    void onNotificationRemoved(String id, boolean isChat);

    void removeNotification(String id, boolean isChat);

    List<NotificationCompat.Action> getActions(String actionType, String interlocutorId, int notificationId, String notificationType, String... chatId);

    void clearAll();

    void updateAppStateNotify();

    void stopAppStateNotify();

    boolean checkAppIsVisible();

    void clearNotify(NotifyType type);

    void shortcutForNotificationCreated(String id, Person notificationData, Intent intent);
}
