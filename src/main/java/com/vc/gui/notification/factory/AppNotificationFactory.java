/*
 * Hands out one lazily created factory instance that forwards every notification request to a
 * single shared builder. It creates a ServiceNotificationBuilder on the first build call and
 * reuses it for all later ones. Each method returns a NotificationCompat.Builder that the caller
 * still has to post or refine.
 */
package com.vc.gui.notification.factory;

import androidx.core.app.NotificationCompat;

public class AppNotificationFactory {

    private static AppNotificationFactory sInstance;
    /**
     * Null until the first build call; getBuilder fills it once, and the same builder then serves
     * every notification kind for the life of the singleton.
     */
    private NotificationBuilderAbs mBuilder;

    private AppNotificationFactory(){}

    public static AppNotificationFactory getInstance(){
        if (null == sInstance){
            sInstance = new AppNotificationFactory();
        }
        return sInstance;
    }

    public NotificationCompat.Builder buildReceiveCallNotification(boolean appIsVisible){
        return getBuilder().buildReceiveCallNotification(appIsVisible);
    }

    public NotificationCompat.Builder buildOutgoingCallNotification(){
        return getBuilder().buildOutgoingCallNotification();
    }

    public NotificationCompat.Builder buildConferenceNotification(String contentText, boolean isSharing){
        return getBuilder().buildConferenceNotification(contentText, isSharing);
    }

    public NotificationCompat.Builder buildAppStateNotification(){
        return getBuilder().buildAppStateNotification();
    }

    public NotificationCompat.Builder buildSimpleNotification(){
        return getBuilder().buildSimpleNotification();
    }

    public NotificationCompat.Builder buildCrashNotification(String emailText, String filename) {
        return getBuilder().buildCrashNotification(emailText, filename);
    }

    public NotificationCompat.Builder buildCollectingLogsNotification(){
        return getBuilder().buildCollectingLogsNotification();
    }

    private NotificationBuilderAbs getBuilder(){
        if (null == mBuilder){
            mBuilder = createNewInstance();
        }
        return mBuilder;
    }

    /**
     * The only place that picks the concrete builder, so changing the class returned here changes
     * every notification built through this factory.
     */
    private NotificationBuilderAbs createNewInstance(){
        return new ServiceNotificationBuilder();
    }
}
