/*
 * Registers the Android notification channels that the app's notifications post to, one per
 * numeric notification type. createChannel maps a type to its current channel id, first deleting
 * any channel still registered under that type's older ids. It then sets importance, description,
 * vibration, sound and badge, registers the channel with the system NotificationManager and
 * returns the id. initChannels runs this for all ten supported types. One lazily created instance
 * holds the NotificationManager, fetched on first use.
 */
package com.vc.gui.notification.factory;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.prilavel.media.R;
import com.vc.gui.notification.util.Ext;
import com.vc.model.VCEngine;

/**
 * NotificationChannel and the channel methods of NotificationManager exist only from Android 8.0
 * (API 26), so callers must check the version first.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelFactory {

    /**
     * Each type keeps its superseded ids next to the current one, which has the highest suffix,
     * and older ids are only ever passed to removeOldNotificationsChannel. Android lets an app
     * change only a channel's name and description after creating it, so any other new setting
     * needs a new id.
     */
    private static final String STATUS_PRILAVEL_CHANNEL_ID_V1             = "126";
    private static final String STATUS_PRILAVEL_CHANNEL_ID_V2             = "139";

    public  static final String CRASH_REPORT_CHANNEL_ID_V1                 ="131";
    public  static final String CRASH_REPORT_CHANNEL_ID_V2                 ="140";
    private static final String CALL_STATUS_CHANNEL_ID_V1                 = "123";
    private static final String CALL_STATUS_CHANNEL_ID_V2                 = "141";
    public  static final String INCOMING_CALL_CHANNEL_ID_V1               = "127";
    public  static final String INCOMING_CALL_CHANNEL_ID_V2               = "132";
    public  static final String INCOMING_CALL_CHANNEL_ID_V3               = "142";
    public  static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V1    = "129";
    public  static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V2    = "133";
    public  static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V3    = "143";
    public  static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V4    = "153";
    private static final String MISSED_CALL_CHANNEL_ID_V1                 = "124";
    private static final String MISSED_CALL_CHANNEL_ID_V2                 = "134";
    private static final String MISSED_CALL_CHANNEL_ID_V3                 = "144";
    public  static final String INCOMING_CHAT_CHANNEL_ID_V1               = "125";
    public  static final String INCOMING_CHAT_CHANNEL_ID_V2               = "135";
    public  static final String INCOMING_CHAT_CHANNEL_ID_V3               = "145";
    public  static final String INCOMING_CHAT_IN_CONF_CHANNEL_ID_V1       = "136";
    public  static final String INCOMING_CHAT_IN_CONF_CHANNEL_ID_V2       = "146";
    public  static final String INCOMING_CONF_CHAT_CHANNEL_ID_V1          = "137";
    public  static final String INCOMING_CONF_CHAT_CHANNEL_ID_V2          = "147";
    public  static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V1        = "138";
    public  static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V2        = "148";
    /**
     * Also used as a literal by buildSimpleNotification in NotificationBuilderAbs, which posts to
     * this id without calling createChannel itself.
     */
    public  static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V3        = "158";



    /**
     * Titles and descriptions resolved when the class is loaded. createChannel reads the current
     * strings on each call.
     */
    private static final String CALL_STATUS_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_call_status);
    private static final String MISSED_CALL_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_missed_call);
    private static final String INCOMING_CALL_CHANNEL_TITLE = Ext.getString(R.string.msg_incoming_call);
    private static final String INCOMING_CALL_CHANNEL_TITLE_HIGH_IMPORTANCE = Ext.getString(R.string.msg_incoming_call_background);
    private static final String INCOMING_CHAT_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_chat);
    private static final String INCOMING_CHAT_IN_CONF_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_chat_in_conf);
    private static final String INCOMING_CONF_CHAT_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_conf_chat);
    private static final String INCOMING_SILENT_CHAT_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_silent_chat);
    private static final String STATUS_PRILAVEL_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_status_PrilaVel);
    private static final String CRASH_CHANNEL_TITLE = Ext.getString(R.string.exception_handler);

    /**
     * These constants are evaluated during class initialization, so an exception from any lookup
     * here makes the first use of the class fail with ExceptionInInitializerError.
     */
    private static final String CALL_STATUS_CHANNEL_DESCRIPTION = Ext.getString(R.string.notification_channel_call_status_description);
    private static final String INCOMING_CHAT_CHANNEL_DESCRIPTION = Ext.getString(R.string.notification_channel_incoming_chat_description);
    private static final String INCOMING_CHAT_IN_CONF_CHANNEL_DESCRIPTION = Ext.getString(R.string.notification_channel_incoming_chat_in_conf_description);
    private static final String INCOMING_CONF_CHAT_CHANNEL_DESCRIPTION = Ext.getString(R.string.notification_channel_incoming_conf_chat_description);
    private static final String INCOMING_SILENT_CHAT_CHANNEL_DESCRIPTION = Ext.getString(R.string.notification_channel_incoming_silent_chat_description);


    /**
     * Android vibration pattern in milliseconds, alternating off and on: wait 0, vibrate 250,
     * pause 250, vibrate 250.
     */
    private static final long[] DEFAULT_VIBRATE_PATTERN = {0, 250, 250, 250};

    private static NotificationChannelFactory sInstance;
    /**
     * Filled on the first getNotificationManager call and reused for every later channel create,
     * query and delete.
     */
    private NotificationManager mNotificationManager;

    private NotificationChannelFactory(){}

    public static NotificationChannelFactory getInstance(){
        if (null == sInstance){
            sInstance = new NotificationChannelFactory();
        }
        return sInstance;
    }

    /**
     * Types 1 to 9 and 16 have cases; the numbers match those NotificationBuilderAbs passes, for
     * example 5 and 6 for an incoming call while the app is visible or not.
     */
    public String createChannel(int notificationType){
        NotificationChannel notificationChannel = null;
        switch (notificationType){
            case 1:
                removeOldNotificationsChannel(CALL_STATUS_CHANNEL_ID_V1);
                // Low importance makes no sound, and the badge is turned off for this call status
                // channel.
                notificationChannel = new NotificationChannel(CALL_STATUS_CHANNEL_ID_V2, Ext.getString(R.string.notification_channel_call_status), NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription(Ext.getString(R.string.notification_channel_call_status_description));
                notificationChannel.setShowBadge(false);
                break;
            case 2:
                removeOldNotificationsChannel(MISSED_CALL_CHANNEL_ID_V1);
                removeOldNotificationsChannel(MISSED_CALL_CHANNEL_ID_V2);
                // Missed calls get high importance and the default vibration pattern while keeping
                // the channel's default sound.
                notificationChannel = new NotificationChannel(MISSED_CALL_CHANNEL_ID_V3, Ext.getString(R.string.notification_channel_missed_call), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                break;
            case 3:
                removeOldNotificationsChannel(INCOMING_CHAT_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CHAT_CHANNEL_ID_V2);
                notificationChannel = new NotificationChannel(INCOMING_CHAT_CHANNEL_ID_V3, Ext.getString(R.string.notification_channel_chat),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(Ext.getString(R.string.notification_channel_incoming_chat_description));
                notificationChannel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                break;
            case 4:
                // Status channel with low importance and no badge, the same settings as call
                // status.
                removeOldNotificationsChannel(STATUS_PRILAVEL_CHANNEL_ID_V1);
                notificationChannel = new NotificationChannel(STATUS_PRILAVEL_CHANNEL_ID_V2, Ext.getString(R.string.notification_channel_status_PrilaVel),
                        NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                break;
            case 5:
                // Type 5, used for incoming calls while the app is visible, gets default
                // importance, with its sound cleared by setSound(null, null) and its vibration
                // pattern set to null.
                removeOldNotificationsChannel(INCOMING_CALL_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CALL_CHANNEL_ID_V2);
                notificationChannel = new NotificationChannel(INCOMING_CALL_CHANNEL_ID_V3, Ext.getString(R.string.msg_incoming_call),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                break;
            case 6:
                // Type 6, the background counterpart of type 5, removes all three older ids; its
                // new channel has high importance but the same cleared sound and vibration.
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V2);
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V3);
                notificationChannel = new NotificationChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V4, Ext.getString(R.string.msg_incoming_call_background),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                break;
            case 7:
                removeOldNotificationsChannel(CRASH_REPORT_CHANNEL_ID_V1);
                // Crash and log collection notifications share this high importance channel
                // without a badge.
                notificationChannel = new NotificationChannel(CRASH_REPORT_CHANNEL_ID_V2,
                        Ext.getString(R.string.exception_handler), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(false);
                break;
            case 8:
                // Chat inside a conference gets default importance and vibration but no sound;
                // type 9 below differs only in high importance and its texts.
                removeOldNotificationsChannel(INCOMING_CHAT_IN_CONF_CHANNEL_ID_V1);
                notificationChannel = new NotificationChannel(INCOMING_CHAT_IN_CONF_CHANNEL_ID_V2, Ext.getString(R.string.notification_channel_chat_in_conf),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(Ext.getString(R.string.notification_channel_incoming_chat_in_conf_description));
                notificationChannel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                notificationChannel.setSound(null, null);
                break;
            case 9: {
                removeOldNotificationsChannel(INCOMING_CONF_CHAT_CHANNEL_ID_V1);
                notificationChannel = new NotificationChannel(INCOMING_CONF_CHAT_CHANNEL_ID_V2, Ext.getString(R.string.notification_channel_conf_chat),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(Ext.getString(R.string.notification_channel_incoming_conf_chat_description));
                notificationChannel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                notificationChannel.setSound(null, null);
                break;
            }
            case 16: {
                // Silent chat gets default importance with both sound and vibration pattern
                // cleared.
                removeOldNotificationsChannel(INCOMING_CHAT_SILENT_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CHAT_SILENT_CHANNEL_ID_V2);
                notificationChannel = new NotificationChannel(INCOMING_CHAT_SILENT_CHANNEL_ID_V3, Ext.getString(R.string.notification_channel_silent_chat),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(Ext.getString(R.string.notification_channel_incoming_silent_chat_description));
                notificationChannel.setVibrationPattern(null);
                notificationChannel.setSound(null, null);
                break;
            }
        }

        // A type without a case, such as 0 or 10, leaves the channel null and throws here, before
        // the NotificationManager is touched.
        if (null == notificationChannel){
            throw new IllegalArgumentException("Unsupported notificationType");
        }

        // Registering an id that already exists does not add a second channel; the system keeps
        // the existing one and updates its name and description, so repeated calls are harmless.
        getNotificationManager().createNotificationChannel(notificationChannel);
        // For example, createChannel(6) returns "153", the id the caller should set on its
        // notification.
        return notificationChannel.getId();
    }

    private void removeOldNotificationsChannel(String oldChannelId){
        // The lookup means deleteNotificationChannel is called only for ids this install actually
        // still has.
        NotificationChannel channel = getNotificationManager().getNotificationChannel(oldChannelId);
        if (channel!=null) {
            getNotificationManager().deleteNotificationChannel(oldChannelId);
        }
    }

    /**
     * Registers all ten types; each call also deletes that type's older channels, so a single run
     * moves an install that still holds older channels onto the current ids.
     */
    public void initChannels(){
        createChannel(4);
        createChannel(7);
        createChannel(1);
        createChannel(5);
        createChannel(6);
        createChannel(2);
        createChannel(3);
        createChannel(8);
        createChannel(9);
        createChannel(16);
    }

    private NotificationManager getNotificationManager(){
        if (null == mNotificationManager){
            mNotificationManager = (NotificationManager)VCEngine.appInfo().getAppCtx()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
