/*
 * Builds the NotificationCompat.Builder for service notifications, chosen by a type constant.
 * createNotification first sets the shared title, text, icon, chronometer and content intent. For
 * some types it then adds a full-screen call intent, a delete intent that broadcasts to
 * RunTimeReceiver, and a call or conference style. On Android 10 and later the style helpers turn
 * the passed actions into CallStyle or custom-view buttons and empty the working list, so only
 * actions still in the list are added as plain buttons at the end. The helpers read actions by
 * index, so callers must pass them in the order each helper expects.
 */
package com.vc.gui.notification.factory;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavel.media.R;
import com.vc.events.CustomIntent;
import com.vc.gui.notification.util.Ext;
import com.vc.gui.notification.util.NotificationType;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.receivers.RunTimeReceiver;
import com.vc.utils.ConfigurationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ServiceNotificationBuilder extends NotificationBuilderAbs {

    /**
     * Android 12 and later require every PendingIntent to state its mutability, so there the flag
     * is FLAG_IMMUTABLE alone. Earlier versions use FLAG_UPDATE_CURRENT.
     */
    public static final int PENDING_INTENT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
            PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    public static final int FULL_SCREEN_INTENT_REQUEST_CODE = 0;
    /**
     * All delete intents share this request code. They still stay separate PendingIntents because
     * their intent actions differ.
     */
    private static final int DELETE_INTENT_REQUEST_CODE = 1;

    @Override
    public NotificationCompat.Builder createNotification(@IntRange(from = NotificationType.CALL_STATUS) int type,
                                                         @NonNull String title,
                                                         @Nullable String body,
                                                         @DrawableRes int smallIcon,
                                                         @Nullable Bitmap bitmap,
                                                         boolean setUsesChronometer,
                                                         boolean withDeleteIntent,
                                                         @Nullable NotificationCompat.Action... actions) {

        var context = VCEngine.appInfo().getAppCtx();

        // Notification channels exist only from Android O, so the channel id comes from the
        // channel factory there. Older builders get a fixed id that the system ignores.
        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new NotificationCompat.Builder(context, NotificationChannelFactory.getInstance().createChannel(type)) :
                new NotificationCompat.Builder(context, "default_channel_id");

        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIcon)
                .setShowWhen(false)
                .setUsesChronometer(setUsesChronometer)
                .setContentIntent(createContentIntent(type));

        ComponentName componentName = new ComponentName(context, RunTimeReceiver.class);

        // The varargs array is copied into an ArrayList because the style helpers call clear(). A
        // fixed-size list from Arrays.asList would throw on clear().
        var updatedActions = actions != null ? new ArrayList<>(Arrays.asList(actions)) : new ArrayList<NotificationCompat.Action>();
        switch (type) {
            // Incoming calls get a full-screen intent and an incoming CallStyle. On Android 10 and
            // later this needs at least two actions, decline first and answer second.
            case NotificationType.INCOMING_CALL -> {
                setFullScreenIntent(context, builder, componentName);
                createStyledIncomingCallBuilder(builder, updatedActions, title, bitmap);
            }
            case NotificationType.INCOMING_CALL_BACKGROUND -> {
                setFullScreenIntent(context, builder, componentName);
                createStyledIncomingCallBuilder(builder, updatedActions, title, bitmap);
            }
            // setFullScreenIntent may set the incoming-call delete intent. The next line replaces
            // it, so a swiped call-status notification broadcasts the call-status clear action
            // instead.
            case NotificationType.CALL_STATUS -> {
                setFullScreenIntent(context, builder, componentName);
                builder.setDeleteIntent(createDeleteIntent(context, componentName, CustomIntent.ACTION_CALL_STATUS_NOTIFICATION_CLEAR, PENDING_INTENT_FLAG));

                // A conference gets the custom-view layout; a one-to-one call gets the ongoing
                // CallStyle.
                if (Ext.getConferenceManager().isConference()) {
                    createStyledConferenceBuilder(context, builder, updatedActions, bitmap, title, body);
                } else {
                    createStyledOutgoingCallBuilder(builder, updatedActions, title, bitmap);
                }
            }
            // The app-status notification gets no full-screen intent. It only gets its own clear
            // broadcast and a large icon.
            case NotificationType.STATUS_PRILAVEL -> {
                builder.setDeleteIntent(createDeleteIntent(context, componentName, CustomIntent.ACTION_CLEAR_APP_STATUS, PENDING_INTENT_FLAG));
                builder.setLargeIcon(bitmap).setUsesChronometer(setUsesChronometer);
            }
            // Other types keep only the shared fields and the plain actions.
            default -> {
            }
        }

        // Runs after styling. On Android 10 and later the call and conference helpers have emptied
        // the list, so their buttons are not added twice. On older versions every action becomes a
        // plain button.
        updatedActions.forEach(builder::addAction);
        return builder;
    }

    /**
     * On Android 10 and later, CallStyle.forIncomingCall takes the decline intent from action 0
     * and the answer intent from action 1. Fewer than two actions throws
     * IndexOutOfBoundsException, and an action without an intent throws NullPointerException. The
     * caller's person icon is left null when no bitmap is given.
     */
    private void createStyledIncomingCallBuilder(NotificationCompat.Builder builder, List<NotificationCompat.Action> updatedActions, String title, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Person caller = new Person.Builder().setName(title)
                    .setIcon(bitmap != null ? IconCompat.createWithBitmap(bitmap) : null).build();
            NotificationCompat.CallStyle callStyle = NotificationCompat.CallStyle.forIncomingCall(caller,
                    Objects.requireNonNull(updatedActions.get(0).getActionIntent()),
                    Objects.requireNonNull(updatedActions.get(1).getActionIntent()));
            // CallStyle draws its own answer and decline buttons, so the plain actions are dropped
            // to avoid duplicates.
            updatedActions.clear();
            builder.setStyle(callStyle);
        }

        // Ongoing keeps the notification from being swiped away on every Android version.
        builder.setLargeIcon(bitmap).setOngoing(true);
    }

    /**
     * Same as the incoming variant, but forOngoingCall needs only action 0, used as the hang-up
     * intent.
     */
    private void createStyledOutgoingCallBuilder(NotificationCompat.Builder builder, List<NotificationCompat.Action> updatedActions, String title, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Person caller = new Person.Builder().setName(title)
                    .setIcon(bitmap != null ? IconCompat.createWithBitmap(bitmap) : null).build();
            NotificationCompat.CallStyle callStyle = NotificationCompat.CallStyle.forOngoingCall(caller,
                    Objects.requireNonNull(updatedActions.get(0).getActionIntent()));
            updatedActions.clear();
            builder.setStyle(callStyle);
        }

        builder.setLargeIcon(bitmap).setOngoing(true);
    }

    /**
     * On Android 10 and later, the collapsed and expanded views are both inflated from the
     * conference layout. Only the expanded view gets buttons. If body equals the screen-sharing
     * string, an end-sharing button is wired to action 0. Otherwise an end button is titled and
     * wired from action 0, and a picture-in-picture button is wired from action 1 when overlay
     * permission is missing. body must be non-null on this path.
     */
    private void createStyledConferenceBuilder(Context context, NotificationCompat.Builder builder, List<NotificationCompat.Action> updatedActions, Bitmap bitmap, String title, String body) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            RemoteViews collapsed = new RemoteViews(context.getPackageName(), R.layout.custom_conference_notification);
            collapsed.setImageViewBitmap(R.id.user_avatar, bitmap);
            collapsed.setTextViewText(R.id.user_name, title);
            collapsed.setTextViewText(R.id.conference_status, body);
            builder.setCustomContentView(collapsed);

            RemoteViews expanded = new RemoteViews(context.getPackageName(), R.layout.custom_conference_notification);
            expanded.setImageViewBitmap(R.id.user_avatar, bitmap);
            expanded.setTextViewText(R.id.user_name, title);
            expanded.setTextViewText(R.id.conference_status, body);
            if (body.equals(Ext.getString(R.string.screen_sharing_in_progress))) {
                expanded.setViewVisibility(R.id.button_end_sharing, View.VISIBLE);
                expanded.setOnClickPendingIntent(R.id.button_end_sharing, Objects.requireNonNull(updatedActions.get(0).getActionIntent()));
            } else {
                expanded.setViewVisibility(R.id.conf_buttons_container, View.VISIBLE);
                expanded.setTextViewText(R.id.end_text, updatedActions.get(0).title);
                expanded.setOnClickPendingIntent(R.id.button_end, Objects.requireNonNull(updatedActions.get(0).getActionIntent()));

                // With overlay permission granted, the picture-in-picture button is hidden.
                // INVISIBLE keeps its space in the layout, and action 1 is not read.
                boolean isPipEnabled = Settings.canDrawOverlays(context);
                if (isPipEnabled) {
                    expanded.setViewVisibility(R.id.button_pip, View.INVISIBLE);
                } else {
                    expanded.setViewVisibility(R.id.button_pip, View.VISIBLE);
                    expanded.setOnClickPendingIntent(R.id.button_pip, Objects.requireNonNull(updatedActions.get(1).getActionIntent()));
                }
            }
            builder.setCustomBigContentView(expanded);
            // The actions now live inside the custom view, so they are removed from the list to
            // keep createNotification from also adding them as plain buttons.
            updatedActions.clear();
        } else {
            // Before Android 10 there is no custom view, so the actions stay and become plain
            // buttons.
            builder.setLargeIcon(bitmap);
        }
        builder.setOngoing(true);
    }

    /**
     * Opens the call activity full screen, with maximum priority and the call category. On non-TV
     * devices it also sets the incoming-call clear broadcast as the delete intent, which callers
     * may replace afterwards.
     */
    private void setFullScreenIntent(Context context, NotificationCompat.Builder builder, ComponentName componentName) {
        Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        PendingIntent fullScreenIntent = PendingIntent.getActivity(context,
                FULL_SCREEN_INTENT_REQUEST_CODE, intent, PENDING_INTENT_FLAG);
        builder.setFullScreenIntent(fullScreenIntent, true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL);

        if (!ConfigurationHelper.isAndroidTvMode())
            builder.setDeleteIntent(createDeleteIntent(context, componentName, CustomIntent.ACTION_INCOMING_CALL_NOTIFICATION_CLEAR, PENDING_INTENT_FLAG));
    }

    /**
     * An explicit broadcast to the given receiver component carries the action. Intents that
     * differ only by action are distinct PendingIntents even with the shared request code.
     */
    private PendingIntent createDeleteIntent(Context context, ComponentName componentName, String action, int pendingIntentFlag) {
        Intent intent = new Intent()
                .setPackage(context.getPackageName())
                .setComponent(componentName)
                .setAction(action);
        return PendingIntent.getBroadcast(context, DELETE_INTENT_REQUEST_CODE, intent, pendingIntentFlag);
    }
}
