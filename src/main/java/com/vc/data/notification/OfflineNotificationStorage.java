/*
 * Posts chat-message notifications using the shared NotificationsHolder state, and keeps a group
 * summary in step with how many chat and call notifications are tracked.
 * showChatMessageNotification drops a message whose id is stored as canceled for its chat. It
 * hands a chat that is already tracked to the notifications storage. Otherwise it builds a new
 * MessagingStyle notification with a reply action, files it in missedChats and posts it with the
 * chat id as tag. onNotificationRemoved must be called when a chat or call notification goes away,
 * so the summary is dropped once both maps are empty.
 */
package com.vc.data.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.events.CustomIntent;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView.AvatarType;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources.StatusBarResource;
import com.vc.model.ActivitySwitcher.ActivityType;
import com.vc.model.NotifyHelper;
import com.vc.model.NotifyHelper.NotifyEventHolder;
import com.vc.model.VCEngine;
import com.vc.service.NotificationActionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflineNotificationStorage extends ContextWrapper{
    private static OfflineNotificationStorage instance;
    private final Context appContext;
    private final NotifyHelper notifyHelper = NotifyHelper.getInstance();
    /**
     * These are the same map objects NotificationsHolder returns, so entries put or removed here
     * are what the holder itself holds.
     */
    private final Map<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>>
            missedChats, missedCallsNotifications;

    public OfflineNotificationStorage(Context base){
        super(base);
        this.appContext = VCEngine.appInfo().getAppCtx();
        missedChats = getNotificationsHolder().getMissedChats();
        missedCallsNotifications = getNotificationsHolder().getMissedCallsNotifications();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static OfflineNotificationStorage getInstance(Context context){
        if(instance == null){
            instance = new OfflineNotificationStorage(context);
        }
        return instance;
    }

    public void showChatMessageNotification(final String peerId, final boolean isP2P, final String chatId, final String chatName,
                                            final String messageId, final String message, final long messageTime){
        // Per chat id, this preference file holds the set of message ids already canceled. A
        // missing entry reads as an empty set, so nothing is filtered.
        final SharedPreferences notificationsPref = getSharedPreferences("canceled_notification_messages_ids", Context.MODE_PRIVATE);
        final Set<String> notificationsCanceledIds = notificationsPref.getStringSet(chatId, new HashSet<String>());

        if(notificationsCanceledIds.contains(messageId)){
            return;
        }

        final INotificationsStorage notificationsStorage = VCEngine.getManagers().getData().getNotificationsStorage();

        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair = missedChats.get(chatId);
        // An existing pair means this chat already has a tracked notification. The update is
        // delegated with that pair, and no new id, style or summary check happens here.
        if(missedChatPair != null){
            notificationsStorage.startChatNotificationChange(missedChatPair, chatId, "", messageId, message, messageTime);
        }
        else{
            final Intent chatIntent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivityType.MAIN_ACTIVITY));
            chatIntent.addFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            chatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, isP2P, peerId));

            // Group chats get a composed multi-avatar and one-to-one chats the peer's avatar.
            // Either is null when the id is null or empty, and the Person icon below is then null
            // too.
            final Bitmap avatar = !isP2P?getMultiChatAvatar(chatId):getPeerNotifyBigIcon(peerId);
            final Intent deleteIntent = new Intent(appContext, NotificationActionService.class);
            deleteIntent.setAction(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR);
            deleteIntent.putExtra(CustomIntent.EXTRA_ID, chatId);

            final boolean isAndroidQOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            // The same generated id goes into createNotification and into the reply intent built
            // by getActions, tying a reply to this notification.
            final int notificationId = notifyHelper.generateNotificationId();
            // On Android Q and later the title is left empty and the chat name is carried by the
            // Person on the MessagingStyle. Earlier versions put the chat name in the title.
            final String titleForNotificationHolder = isAndroidQOrHigher ? "" : chatName;

            final NotifyEventHolder notification = notifyHelper.createNotification(notificationId, chatIntent, deleteIntent,
                    getIconId(StatusBarResource.MSG), getBigIconId(StatusBarResource.MSG), avatar, "", titleForNotificationHolder,
                    message, false, false, false, 0, 0,
                    titleForNotificationHolder, null, getActions("action_mesage",
                            notificationId, chatId), 0, 3);

            final Person notificationData = new Person.Builder()
                    .setName(chatName)
                    .setIcon(avatar != null ? IconCompat.createWithBitmap(avatar) : null)
                    .build();

            final NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(notificationData);
            // The message is stamped with the current clock, while setWhen below uses messageTime.
            // As the new style's only message, it is index 0 when messageId is written into its
            // extras under "NOTIFICATION_MESSAGE_ID".
            style.addMessage(new NotificationCompat.MessagingStyle.Message(
                    message,
                    System.currentTimeMillis(),
                    notificationData
            ));
            //set message id to extras
            (style.getMessages().get(0)).getExtras().putString("NOTIFICATION_MESSAGE_ID", messageId);

            notification.builder.setStyle(style);

            //set shortcut
            if(isAndroidQOrHigher){
                notificationsStorage.shortcutForNotificationCreated(chatId, notificationData, deleteIntent);
                notification.builder.setShortcutId(chatId);
            }

            // The summary uses the same group key, which lets chat, call and summary notifications
            // be bundled together.
            notification.builder.setGroup("NOTIFICATION_GROUP_CHATS_AND_CALLS");
            notification.builder.setWhen(messageTime);

            // The entry is stored before the summary check because initGroupSummaryIfNeed counts
            // map sizes that must include this chat.
            missedChats.put(chatId, new Pair(notification, style));
            notifyHelper.notifyWithTag(chatId, notification);
            initGroupSummaryIfNeed();
        }
    }

    private void initGroupSummaryIfNeed(){
        if(getNotificationsHolder().getSummaryNotification() == null){
            // A summary appears only once at least two notifications are tracked. For example, one
            // chat plus one missed call gives 2 > 1, while a single chat gives 1 and no summary.
            if(missedChats.size() + missedCallsNotifications.size() > 1){
                final Intent intent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivityType.MAIN_ACTIVITY));
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

                final NotifyEventHolder summaryNotification;
                summaryNotification = notifyHelper.createNotification(intent, null,
                        getIconId(StatusBarResource.ONLINE), getBigIconId(StatusBarResource.ONLINE), null, getString(R.string.app_name), getString(R.string.app_name), getString(R.string.app_name), false, false, false,
                        null, 0, 0, null, null, null, 3, 16);

                summaryNotification.builder.setGroup("NOTIFICATION_GROUP_CHATS_AND_CALLS");
                summaryNotification.builder.setGroupSummary(true);

                // The summary is registered in the holder before posting, so later calls see it as
                // present and it is not built again until hideGroupSummaryIfNeed clears it.
                getNotificationsHolder().setSummaryNotification(summaryNotification);
                notifyHelper.notify(summaryNotification);
            }
        }
    }

    private void hideGroupSummaryIfNeed(){
        final NotifyEventHolder summaryNotification = getNotificationsHolder().getSummaryNotification();
        if(summaryNotification != null){
            // The summary is cancelled and forgotten only when both maps are empty. With one
            // notification left it stays, although creating it needs two.
            if(missedChats.isEmpty() && missedCallsNotifications.isEmpty()){
                notifyHelper.cancelNotification(summaryNotification.id);
                getNotificationsHolder().setSummaryNotification(null);
            }
        }
    }

    /**
     * Removes by the key used when storing, which is the chat id for chats. An unknown id removes
     * nothing, but the summary check still runs.
     */
    public void onNotificationRemoved(final String id, final boolean isChat){
        if(isChat)
            missedChats.remove(id);
        else missedCallsNotifications.remove(id);

        hideGroupSummaryIfNeed();
    }

    private Bitmap getPeerNotifyBigIcon(String id){
        if(id != null && !id.isEmpty()){
            return AvatarHelper.getUserAvatar(id);
        }
        return null;
    }

    private Bitmap getMultiChatAvatar(final String chatId){
        if(chatId != null && !chatId.isEmpty()){
            final int size = (int) appContext.getResources().getDimension(R.dimen.avatar_size);
            return AvatarHelper.getMultiAvatarForGroupChat(chatId, size, AvatarType.CHAT);
        }
        return null;
    }

    /**
     * Only the "action_mesage" type yields an action; any other type returns an empty list. The
     * optional chat id defaults to an empty string when none is passed.
     */
    public List<NotificationCompat.Action> getActions(final String actionType, final int notificationId, final String... chatId){
        final List<NotificationCompat.Action> mActions = new ArrayList<>();

        if(actionType.equals("action_mesage")){
            final String id = chatId.length > 0 ? chatId[0] : "";
            Intent replyIntent = new Intent(appContext, NotificationActionService.class);
            replyIntent.setAction(CustomIntent.ACTION_CHAT_REPLY);
            replyIntent.putExtra(CustomIntent.EXTRA_ID, id);
            replyIntent.putExtra(CustomIntent.EXTRA_NOTIFICATION_ID, notificationId);
            final String replyLabel = getResources().getString(R.string.btn_reply);
            RemoteInput remoteInput = new RemoteInput.Builder(CustomIntent.KEY_TEXT_REPLY)
                    .setLabel(replyLabel)
                    .build();

            final int chatMessageIntentFlag;
            // From Android S a PendingIntent must declare its mutability, and a reply action needs
            // a mutable one so the system can add the typed text. Earlier versions use
            // FLAG_UPDATE_CURRENT instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                chatMessageIntentFlag = PendingIntent.FLAG_MUTABLE;
            }
            else{
                chatMessageIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // The request code is the current time cut to an int, so each call normally gets its
            // own PendingIntent instead of matching one made for another notification.
            NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(
                    R.drawable.ic_action_btn_chat,
                    getResources().getString(R.string.btn_reply),
                    PendingIntent.getService(appContext, (int) System.currentTimeMillis(), replyIntent, chatMessageIntentFlag))
                    .addRemoteInput(remoteInput)
                    .build();

            mActions.add(replyAction);
        }
        return mActions;
    }

    private NotificationsHolder getNotificationsHolder(){
        return NotificationsHolder.getInstance();
    }

    private int getIconId(StatusBarResource resType){
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(resType);
    }

    private int getBigIconId(StatusBarResource resType){
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(resType);
    }
}
