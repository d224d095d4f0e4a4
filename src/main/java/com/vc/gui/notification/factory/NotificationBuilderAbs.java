/*
 * Gathers the content of each app notification (title, text, small and large icon, and actions)
 * from the conference manager, NotificationsStorage and status bar resources. It then passes that
 * content, with an integer type, to the subclass's createNotification. The types used here, 1, 4,
 * 5, 6 and 7, are all cases that NotificationChannelFactory.createChannel accepts. The nested
 * ActionProvider turns stored action lists into the arrays createNotification takes.
 * buildSimpleNotification is the exception: it builds its own builder on the literal channel id
 * "158".
 */
package com.vc.gui.notification.factory;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.prilavel.media.R;
import com.vc.data.notification.NotificationsStorage;
import com.vc.events.CustomIntent;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.notification.util.Ext;
import com.vc.gui.notification.util.IntentBuilder;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.IntentStarter;
import com.vc.model.VCEngine;
import com.vc.utils.txt.AppName;

import java.util.List;

abstract class NotificationBuilderAbs {

    /**
     * Request code for the crash report PendingIntent; with FLAG_UPDATE_CURRENT, a later crash
     * notification whose intent matches reuses the same PendingIntent and replaces its extras with
     * the newest file name and email text.
     */
    private final int REQUEST_CODE = 1;

    /**
     * Subclasses turn the gathered values into a builder; the action varargs may be omitted, as
     * the crash and log notifications do, or passed as a null array when obtainAppStatusAction
     * finds nothing.
     */
    abstract NotificationCompat.Builder createNotification(@IntRange(from = 1) int notificationType,
                                                           @NonNull String title, @Nullable String contentText,
                                                           @DrawableRes int smallIcon, @Nullable Bitmap largeIcon,
                                                           boolean ongoing, boolean silent,
                                                           @Nullable NotificationCompat.Action... action);

    NotificationCompat.Builder buildReceiveCallNotification(boolean appIsVisible) {
        final String interlocutorId = Ext.getConferenceManager().getInterlocutorId();
        String title = Ext.getConferenceManager().getInterlocutorName();
        Bitmap largeIcon;
        // An empty interlocutor name is taken as a group conference, so the large icon becomes the
        // combined conference avatar and the title falls back to the localized conference string;
        // otherwise the peer's stored notification icon is used.
        if (title.isEmpty()) {
            largeIcon = AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE);
            title = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        } else {
            largeIcon = NotificationsStorage.getPeerNotifyBigIcon(interlocutorId);
        }
         String contentText;
        boolean isFakeCall = VCEngine.getManagers().getAppLogic().getConferenceManager().isReceiveFakeCall();
        // Direct calls and fake calls both say whether the call is audio or video, picked by
        // startWithAudioOnly; any other invitation gets the group conference text.
        if(Ext.isP2PCall() || isFakeCall) {
            int stringId = Ext.getConferenceManager().startWithAudioOnly()
                    ? R.string.incoming_audio_call
                    : R.string.incoming_video_call;
            contentText = Ext.getString(stringId);
        } else{
            contentText = Ext.getString(R.string.msg_invite_to_group_conf_notification);
        }
        int smallIcon = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.INCOMING_INVITATION);
        // Type 5 is used while the app is visible and 6 when it is not; for example, appIsVisible
        // false gives 6, which createChannel maps to its high importance background call channel.
        int notificationType = appIsVisible
                ? 5
                : 6;
        return createNotification(notificationType, title, contentText, smallIcon, largeIcon,
                false, false, ActionProvider.obtainDefaultActions(interlocutorId));
    }

    NotificationCompat.Builder buildOutgoingCallNotification(){
        boolean isP2PCall = Ext.isP2PCall();
        final String interlocutorId =  Ext.getConferenceManager().getInterlocutorId();
        int smallIcon = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE);
        String title = Ext.getConferenceManager().getInterlocutorName();
        // Only the title falls back on an empty name here; unlike the incoming case, the icon and
        // text below follow isP2PCall, so a direct call with an empty name still gets the peer
        // icon and the outgoing call text.
        if (title.isEmpty()){
            title = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        }
        Bitmap largeIcon = isP2PCall ? NotificationsStorage.getPeerNotifyBigIcon(interlocutorId) :
                AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE);
        String contentText = isP2PCall ? Ext.getString(R.string.msg_outgoing_call) :
                Ext.getString(R.string.joining_a_conference);
        // Type 1, ongoing and not silent, with the same call or conference actions as the running
        // conference notification.
        return createNotification(1, title, contentText,
                smallIcon, largeIcon, true, false,
                ActionProvider.obtainConferenceAction(interlocutorId));
    }

    /* Builds notification that contains info about ongoing conference. */
    NotificationCompat.Builder buildConferenceNotification(String contentText, boolean isSharingNotification) {
        boolean isP2PCall = Ext.isP2PCall();
        final String interlocutorId = Ext.getConferenceManager().getInterlocutorId();
        // Callers pass an empty string to get a default text: the screen sharing text while
        // sharing, otherwise the current call or conference text depending on isP2PCall.
        if (contentText.isEmpty()) {
            final String sharingString = Ext.getString(R.string.screen_sharing_in_progress);
            final String confString = isP2PCall
                    ? Ext.getString(R.string.current_call)
                    : Ext.getString(R.string.conference_in_progress);
             contentText = isSharingNotification ? sharingString : confString;
        }
        String title;
        Bitmap largeIcon;
        if (isP2PCall) {
            title = isSharingNotification ? Ext.getString(R.string.screen_sharing) : Ext.getConferenceManager().getInterlocutorName();
            largeIcon = NotificationsStorage.getPeerNotifyBigIcon(interlocutorId);
        } else {
            title = isSharingNotification ? Ext.getString(R.string.screen_sharing) : Ext.getConferenceManager().getConferenceTopic();
            // A group conference without a topic falls back to the localized conference title;
            // when sharing, the screen sharing title wins in both branches.
            if (title == null || title.isEmpty()) title = Ext.getString(R.string.conference);
            largeIcon = AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE);
        }
        title = isSharingNotification ? Ext.getString(R.string.screen_sharing) : title;
        int smallIcon = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE);
        NotificationCompat.Action[] action;
        if (isSharingNotification){
            action = ActionProvider.obtainStopSharingAction();
        } else {
            action = ActionProvider.obtainConferenceAction(interlocutorId);
        }
        // The ongoing and silent flags are inverse. A sharing notification is ongoing and not
        // silent and carries the stop sharing action. A plain conference notification is silent
        // and not ongoing and carries the call or conference actions.
        return createNotification(1, title, contentText,
                smallIcon, largeIcon, isSharingNotification, !isSharingNotification, action);
    }

    /** Creates notification about the app online status **/
    NotificationCompat.Builder buildAppStateNotification() {
        String title = Ext.getString(R.string.app_name);
        String contentText = Ext.getString(R.string.msg_notification_status_online);
        int smallIconResId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.ONLINE);
        Bitmap largeIcon = Ext.decodeResource(StatusBarResources.StatusBarResource.ONLINE);
        // Type 4, with the online status icon as both small and large icon; the action array may
        // be null when the storage is not running or has no app status actions.
        return createNotification(4, title, contentText, smallIconResId, largeIcon,
                false, false, ActionProvider.obtainAppStatusAction());
    }


    NotificationCompat.Builder buildCrashNotification(String emailText, String filename){
        String title = Ext.getString(R.string.exception_handler);
        String contentText = AppName.format(R.string.crash_notification);
        int smallIconResId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.ONLINE);
        Bitmap largeIcon = Ext.decodeResource(StatusBarResources.StatusBarResource.ONLINE);
        // Type 7 with no actions; the tap behaviour is added on the returned builder afterwards.
        NotificationCompat.Builder builder = createNotification(7, title, contentText, smallIconResId,
                largeIcon, false, false);
        // The notification is removed once the user taps it and the email intent starts.
        builder.setAutoCancel(true);
        Context context = VCEngine.appInfo().getAppCtx();
        Intent intent = IntentStarter.getSendEmailIntent(context, filename, emailText);
        // FLAG_IMMUTABLE stops receivers from changing the wrapped intent, and Android 12 and
        // later require an explicit mutability flag when a PendingIntent is created.
        builder.setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder;
    }

    NotificationCompat.Builder buildCollectingLogsNotification(){
        String title = Ext.getString(R.string.exception_handler);
        String contentText = Ext.getString(R.string.zipping_logs);
        int smallIconResId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.ONLINE);
        Bitmap largeIcon = Ext.decodeResource(StatusBarResources.StatusBarResource.ONLINE);
        // Shares type 7 with the crash notification but sets no content intent or auto cancel, so
        // tapping it opens nothing.
        return createNotification(7, title, contentText, smallIconResId, largeIcon,
                false, false);
    }

    /** Creates simple notification with only a title and a small icon **/
    NotificationCompat.Builder buildSimpleNotification(){
        String title = Ext.getString(R.string.app_name);
        int smallIconResId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.ONLINE);
        // Bypasses createNotification and uses the literal channel id "158", the same value as
        // INCOMING_CHAT_SILENT_CHANNEL_ID_V3; on Android 8 and later the system shows a
        // notification only if its channel is registered, here by createChannel(16).
        return new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), "158")
                .setContentTitle(title)
                .setSmallIcon(smallIconResId);
    }

    static PendingIntent createContentIntent(int actionType){
        return IntentBuilder.PendingIntentBuilder.createContentIntent(actionType);
    }

    /**
     * Turns action lists kept in NotificationsStorage into the arrays passed as
     * createNotification's varargs.
     */
    static class ActionProvider {

        static NotificationCompat.Action[] obtainDefaultActions(String interlocutorId) {
            List<NotificationCompat.Action> welcomeNotificationActions = VCEngine.getManagers().getData().getNotificationsStorage().getActions("notification_type_incoming_call",
                    interlocutorId, 435, "notification_type_incoming_call");
            // toArray fills the presized array in list order; an empty list gives a zero length
            // array, so the notification simply has no actions.
            NotificationCompat.Action[] actionsArr = new NotificationCompat.Action[welcomeNotificationActions.size()];
            welcomeNotificationActions.toArray(actionsArr);
            return actionsArr;
        }

        static NotificationCompat.Action[] obtainConferenceAction(String interlocutorId){
            boolean isP2P = Ext.isP2PCall();
            // Direct calls ask the storage for call actions and group conferences for conference
            // actions, both under the same conference key.
            List<NotificationCompat.Action> conferenceNotificationActions = VCEngine.getManagers().getData().getNotificationsStorage().getActions(isP2P ? "NOTIFICATION_ACTION_TYPE_CALL" : "NOTIFICATION_ACTION_TYPE_CONFERENCE",
                    interlocutorId, 435, "notification_type_conference");
            NotificationCompat.Action[] actionsArr = new NotificationCompat.Action[conferenceNotificationActions.size()];
            conferenceNotificationActions.toArray(actionsArr);
            return actionsArr;
        }

        static NotificationCompat.Action[] obtainStopSharingAction(){
            final Intent intent = IntentBuilder.createIntent();
            intent.putExtra(CustomIntent.STOP_SHARING_EXTRA, "");
            // The button has no icon (resource 0) and fires the PendingIntent made by
            // createContentIntent with action type 1.
            final PendingIntent stopSharingIntent = createContentIntent(1);
            return new NotificationCompat.Action[] {new NotificationCompat.Action.Builder(0,
                    VCEngine.appInfo().getAppCtx().getString(R.string.stop_sharing_btn_title), stopSharingIntent).build()};
        }

        static NotificationCompat.Action[] obtainAppStatusAction(){
            // Returns null rather than an empty array when the storage is not running, before any
            // lookup is made.
            if (!VCEngine.getManagers().getData().getNotificationsStorage().isRunning()){
                return null;
            }
            // The actions list may be null or empty
            List<NotificationCompat.Action> customActionList = VCEngine.getManagers().getData().getNotificationsStorage().
                    getActions("notification_action_app_status", null,
                            435, "notification_tpe_app_status");
            if (customActionList == null || customActionList.size() == 0) return null;
            NotificationCompat.Action[] actionsArr = new NotificationCompat.Action[customActionList.size()];
            customActionList.toArray(actionsArr);
            return actionsArr;
        }
    }
}
