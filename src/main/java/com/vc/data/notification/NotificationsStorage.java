/*
 * Builds, updates and cancels the app's status-bar notifications for missed chat messages, missed
 * calls, conference requests, the incoming call and the app-status service. Once startManager
 * registers the object on the EventBus, chat events (new, edited, removed, delivered, read marker,
 * sync finished, chat deleted) all go through startChatNotificationChange, which edits the
 * MessagingStyle kept per chat in missedChats and reposts the notification tagged with the chat
 * id. Missed calls live in missedCallsNotifications, keyed by peer id or by a conference id
 * carrying the \c\ prefix. A group summary is posted once more than one entry exists across both
 * maps and is cancelled when both are empty. While replyNotificationChatId names a chat, updates
 * for that chat are not reposted.
 */
package com.vc.data.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventAppStateChanged;
import com.vc.events.EventCallRead;
import com.vc.events.EventChangeUnreadCounter;
import com.vc.events.EventConferenceStateChanged;
import com.vc.events.EventEnableNotificationSounds;
import com.vc.events.chat.EventOnChatDeleted;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.events.chat.EventOnNewMessageReceived;
import com.vc.events.chat.EventOnUserReadMarkerUpdated;
import com.vc.events.chat.EventSyncChatStateChange;
import com.vc.gui.activities.call.Call;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.model.NotifyHelper.NotifyEventHolder;
import com.vc.model.VCEngine;
import com.vc.receivers.RunTimeReceiver;
import com.vc.service.NotificationActionService;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.vc.interfaces.StatusBarResources.StatusBarResource.CALL_MISSED;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.IN_CONFERENCE;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.MSG;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.ONLINE;

/**
 * A ContextWrapper around the application context, so getString, getResources, getSystemService
 * and getSharedPreferences below all resolve against that context.
 */
public class NotificationsStorage extends ContextWrapper implements INotificationsStorage {
    private final static String TAG = NotificationsStorage.class.getSimpleName();
    /**
     * Prefix for every log line written while handling the end of chat synchronization.
     */
    private final static String CHAT_SYNC_LOGS_PREFIX = "Chats sync. ";
    /**
     * Action types to notifications
     */
    public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK = "action_call_back";
    /**
     * Action types passed to getActions; each one selects which buttons are built and which
     * intents they fire.
     */
    public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE = "action_call_back_conference";
    /**
     * Group for chat and missed call notifications
     */
    public static final String NOTIFICATION_GROUP_CHATS_AND_CALLS = "NOTIFICATION_GROUP_CHATS_AND_CALLS";
    public static final String NOTIFICATION_ACTION_TYPE_INCOMING_CALL = "notification_type_incoming_call";
    public static final String NOTIFICATION_ACTION_TYPE_CONFERENCE = "NOTIFICATION_ACTION_TYPE_CONFERENCE";
    public static final String NOTIFICATION_ACTION_TYPE_P2P_CONFERENCE = "NOTIFICATION_ACTION_TYPE_CALL";
    public static final String NOTIFICATION_ACTION_APP_STATUS = "notification_action_app_status";
    public static final String NOTIFICATION_ACTION_TYPE_MESSAGE = "action_mesage";
    public static final String NOTIFICATION_TYPE_NORMAL = "notification_type_normal";
    public static final String NOTIFICATION_TYPE_MESSED_CALL = "NOTIFICATION_TYPE_MESSED_CALL";
    public static final String NOTIFICATION_TYPE_CHAT = "notification_type_chat";
    /**
     * Holds the same string as NOTIFICATION_ACTION_TYPE_INCOMING_CALL. The switch in getActions
     * matches it under one name and the switch in intentInitializer under the other, and
     * getActions also uses it as the extra key on the incoming-call answer and reject intents.
     */
    public static final String NOTIFICATION_TYPE_INCOMING_CALL = NOTIFICATION_ACTION_TYPE_INCOMING_CALL;
    public static final String NOTIFICATION_TYPE_CONFERENCE = "notification_type_conference";
    public static final String NOTIFICATION_TYPE_APP_STATUS = "notification_tpe_app_status";
    /**
     * Key in each MessagingStyle message's extras that stores the chat message id; edits,
     * removals, read markers and sync all locate messages by this value.
     */
    public static final String NOTIFICATION_MESSAGE_ID = "NOTIFICATION_MESSAGE_ID";
    /**
     * Key in the extras of a missed-call notification's single message, holding how many calls
     * that message stands for.
     */
    public static final String NOTIFICATION_MISSED_CALLS_COUNT = "NOTIFICATION_MISSED_CALLS_COUNT";
    // Key for send status of conference
    public static final String CONFERENCE_ACTION_KEY = "CONFERENCE_ACTION_KEY";
    /**
     * Actions for incoming call and conference notifications
     */
    public static final String ACTION_ANSWER = "action_answer";
    public static final String ACTION_REJECT = "action_reject";
    public static final String ACTION_END_CONFERENCE = "ACTION_END_CONFERENCE";
    /**
     * Notification priorities
     */
    public static final int HEADS_UP_NOTIFICATION_PRIORITY = 2;
    public static final int APP_STATE_NOTIFICATION_ID = 100000;
    /** The id the call notification's actions are built with. */
    private static final int CALL_NOTIFICATION_ID = 435;
    /**
     * Delay in milliseconds before the task posted by removeReplyNotification cancels the reply
     * chat's notification.
     */
    private static final int DELAY_REMOTE_NOTIFICATION_CANCEL = 600;
    /**
     * Name of the private preferences file that maps a chat id to the set of message ids whose
     * notification was dismissed; EventAppStateChanged clears it when the app comes to the
     * foreground.
     */
    public static final String NOTIFICATION_PREF_NAME = "canceled_notification_messages_ids";

    private final NotifyHelper notifyHelper = NotifyHelper.getInstance();
    /**
     * Cancelled and reset to null by clearNotify(LOGOUT).
     */
    private NotifyHelper.NotifyEventHolder logoutNotify;
    /**
     * Cancelled and reset to null by clearSentMessagesNotify.
     */
    private NotifyHelper.NotifyEventHolder sentMessagesNotify;
    /**
     * Missed chat notifications by chat id: the holder (builder and notification id) paired with
     * the MessagingStyle whose message list is the list of unread messages currently shown. It is
     * obtained from NotificationsHolder in fillNotificationsList.
     */
    private Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats;
    /**
     * Missed call notifications keyed by peer id, or by conference id with the \c\ prefix; each
     * style holds exactly one message carrying the call count.
     */
    private Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications;
    private final Context appContext;
    /**
     * Set from EventEnableNotificationSounds; when false, getNotificationType returns 8 or 9
     * instead of 3, which selects a different channel.
     */
    private boolean notificationSoundsEnable = true;
    /**
     * Chat id currently handled by removeReplyNotification, or empty. While it equals a chat id,
     * chatMessageNotificationChange and chatMessageNotificationRead do not repost that chat, and
     * startChatNotificationChange does not cancel it when its message list becomes empty.
     */
    private String replyNotificationChatId = "";
    /**
     * Default preferences, read by shortcutShowMessages.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * Reads the tracked notification maps from NotificationsHolder at construction, so entries
     * already held there are updated rather than duplicated.
     */
    public NotificationsStorage() {
        super(VCEngine.appInfo().getAppCtx());
        appContext = VCEngine.appInfo().getAppCtx();
        fillNotificationsList();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Re-reads both maps from NotificationsHolder. Besides the constructor, it is called from
     * saveCanceledNotificationMessagesIds and the message-delivered handler whenever the app is
     * not in the foreground and missedChats is empty.
     */
    private void fillNotificationsList() {
        missedChats = getNotificationsHolder().getMissedChats();
        missedCallsNotifications = getNotificationsHolder().getMissedCallsNotifications();
    }

    @Override
    public void configureManager() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void startManager() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void stopManager() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports running exactly when this object is registered on the default EventBus.
     */
    @Override
    public boolean isRunning() {
        return EventBus.getDefault().isRegistered(this);
    }

    /**
     * Returns null, meaning no large icon, for a null or empty peer id or when hasHoneycomb is
     * false; otherwise returns the peer's avatar bitmap.
     */
    public static Bitmap getPeerNotifyBigIcon(String peerId) {
        if (!OsVersionInfo.hasHoneycomb() || peerId == null || peerId.isEmpty()) {
            return null;
        } else
            return AvatarHelper.getUserAvatar(peerId);
    }

    /**
     * Returns null for a null or empty chat id. The avatar_size dimension is converted to pixels
     * by getDimension and truncated to an int before the group avatar is built.
     */
    private Bitmap getMultiChatAvatar(String chatId) {
        if (chatId == null || chatId.isEmpty())
            return null;
        int avatarSize = (int) appContext.getResources().getDimension(R.dimen.avatar_size);
        return AvatarHelper.getMultiAvatarForGroupChat(chatId, avatarSize, AvatarView.AvatarType.CHAT);
    }

    /**
     * Resolves the small icon resource for a status type through the GUI helper's status bar
     * resources.
     */
    private int getIconId(StatusBarResources.StatusBarResource resType) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(resType);
    }

    /**
     * Same lookup as getIconId, but for the big icon resource.
     */
    private int getBigIconId(StatusBarResources.StatusBarResource resType) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(resType);
    }

    /**
     * Posts a heads-up notification with Reject and Accept buttons for a conference request from
     * peerId; nothing is shown in Android TV mode or in the SDK configuration. The delete intent
     * and both buttons go to NotificationActionService and carry the same notification id, peer id
     * and request type, so the service can match the action to this notification.
     */
    @Override
    public void showConferenceRequest(int requestType, String peerId, int role) {
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK)
            return;
        // From Android 12 (S) a PendingIntent must declare its mutability, so IMMUTABLE is used
        // there and UPDATE_CURRENT on earlier releases.
        int intentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        int id = notifyHelper.generateNotificationId();
        Intent intent = new Intent(this.getApplicationContext(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        // Swiping the notification away sends the same ACTION_REJECT_REQUEST as the Reject button,
        // so a dismissal counts as a rejection.
        Intent deleteIntent = new Intent(this.getApplicationContext(), NotificationActionService.class);
        deleteIntent.setAction(CustomIntent.ACTION_REJECT_REQUEST);
        deleteIntent.putExtra(CustomIntent.REQUEST_TYPE, requestType);
        deleteIntent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        Intent actionIntentReject = new Intent(this.getApplicationContext(), NotificationActionService.class);
        Intent actionIntentAccept = new Intent(this.getApplicationContext(), NotificationActionService.class);
        // The requested role is attached to all three intents only for podium invitations and
        // podium requests; other request types carry no role.
        if (requestType == Call.NotificationType.ROLE_INVITATION.ordinal() || requestType == Call.NotificationType.ROLE_REQUEST.ordinal()) {
            actionIntentAccept.putExtra(CustomIntent.REQUEST_ROLE, role);
            actionIntentReject.putExtra(CustomIntent.REQUEST_ROLE, role);
            deleteIntent.putExtra(CustomIntent.REQUEST_ROLE, role);
        }
        List<NotificationCompat.Action> actions = new ArrayList<>();
        // The two buttons use request codes one apart and also differ in action (reject versus
        // accept), so each button gets its own PendingIntent rather than sharing one.
        actions.add(new NotificationCompat.Action(0, getResources().getString(R.string.btn_reject),
                PendingIntent.getService(appContext,
                        (int) System.currentTimeMillis(),
                        actionIntentReject.putExtra(CustomIntent.EXTRA_ID, id)
                                .putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
                                .putExtra(CustomIntent.REQUEST_TYPE, requestType)
                                .setAction(CustomIntent.ACTION_REJECT_REQUEST), intentFlag)));
        actions.add(new NotificationCompat.Action(0, getResources().getString(R.string.btn_accept),
                PendingIntent.getService(appContext,
                        (int) System.currentTimeMillis() + 1,
                        actionIntentAccept.putExtra(CustomIntent.EXTRA_ID, id)
                                .putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
                                .putExtra(CustomIntent.REQUEST_TYPE, requestType)
                                .setAction(CustomIntent.ACTION_ACCEPT_REQUEST), intentFlag)));
        // Request types other than the four matched below leave the text empty.
        String contentText = "";
        if (requestType == Call.NotificationType.ENTRY_REQUEST.ordinal()) {
            contentText = getString(R.string.conference_entrance_request);
        } else if (requestType == Call.NotificationType.ROLE_REQUEST.ordinal()) {
            contentText = getString(R.string.request_to_take_podium);
        } else if (requestType == Call.NotificationType.ROLE_INVITATION.ordinal()) {
            contentText = getString(R.string.invitation_to_take_podium);
        } else if (requestType == Call.NotificationType.RECORD_REQUEST.ordinal()) {
            contentText = getString(R.string.record_request);
        }
        String title = LibUtils.getInstance().getDisplayName(peerId);
        @SuppressLint("WrongConstant")
        NotifyEventHolder requestNotification = notifyHelper.createNotification(id,
                intent,
                deleteIntent,
                getIconId(IN_CONFERENCE),
                getBigIconId(IN_CONFERENCE),
                getPeerNotifyBigIcon(peerId),
                contentText,
                title,
                contentText,
                true,
                false,
                false,
                null,
                0,
                0,
                null,
                null,
                actions,
                4,
                HEADS_UP_NOTIFICATION_PRIORITY);
        notifyHelper.notify(requestNotification);
    }

    @Override
    public void showCallMissedNotification(String peerId, boolean isConference, String confID, String confName) {
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK)
            return;
        String missedCallId = peerId;
        // Conference calls are keyed by conference id with \c\ ensured at its start: an id abc
        // becomes \c\abc, and one that already starts with \c\ is kept unchanged. EventCallRead
        // builds the same key to clear it.
        if (isConference) {
            missedCallId = confID;
            if (!missedCallId.startsWith("\\c\\")) {
                missedCallId = "\\c\\" + missedCallId;
            }
        }
        Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedCallPair = missedCallsNotifications.get(missedCallId);
        if (missedCallPair != null) {
            updateMissedCallNotification(missedCallPair);
        } else {
            String contentText = isConference ? getResources().getString(R.string.msg_missed_invitation) :
                    getResources().getString(R.string.msg_missed_call);
            Bitmap avatar;
            String title;
            // An empty peer id, or one equal to the configured server address, is handled like a
            // conference: a conference multi-avatar for the key, and the conference name, or the
            // key's display name when the name is null or empty.
            if (peerId.isEmpty() || peerId.equals(new PreferencesManager(this).getServerIp())) {
                avatar = AvatarHelper.getMultiAvatar(missedCallId, AvatarView.AvatarType.CONFERENCE);
                title = confName != null && !confName.isEmpty() ? confName
                        : LibUtils.getInstance().getDisplayName(missedCallId);
            } else {
                avatar = getPeerNotifyBigIcon(peerId);
                title = LibUtils.getInstance().getDisplayName(peerId);
            }
            addMissedCallNotification(missedCallId, isConference, avatar, title, contentText);
            // Posted only after the new entry is stored, so the size check counts it.
            initGroupSummaryIfNeed();
        }
    }

    /**
     * Reads the count from the first message's extras, adds one, and replaces that message with
     * the missed_calls_content text, keeping the original timestamp and user. For example, the
     * first call is seeded with 1 by addMissedCallNotification, so the second call writes count 2
     * and formats the text with 2. Reposting the same holder replaces the notification with its
     * existing id.
     */
    private void updateMissedCallNotification(Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedCallPair) {
        NotifyEventHolder notifyEvent = missedCallPair.first;
        NotificationCompat.MessagingStyle style = missedCallPair.second;
        int messagePos = 0;
        int count = style.getMessages().get(messagePos).getExtras().getInt(NOTIFICATION_MISSED_CALLS_COUNT, 0) + 1;
        String contentText = String.format(getResources().getString(R.string.missed_calls_content), String.valueOf(count));
        NotificationCompat.MessagingStyle.Message updatedMissedCallMessage = new NotificationCompat.MessagingStyle.Message(
                contentText, style.getMessages().get(messagePos).getTimestamp(), style.getUser());
        updatedMissedCallMessage.getExtras().putInt(NOTIFICATION_MISSED_CALLS_COUNT, count);
        style.getMessages().set(messagePos, updatedMissedCallMessage);
        notifyHelper.notify(notifyEvent);
    }

    /**
     * Creates a new missed-call notification with a fresh id. Tapping it opens the main activity
     * with the calls-history extra; dismissing it sends ACTION_MISSED_CALL_NOTIFICATION_CLEAR with
     * the key to NotificationActionService.
     */
    private void addMissedCallNotification(String missedCallId, boolean isConference, Bitmap avatar, String title, String contentText) {
        int notificationId = notifyHelper.generateNotificationId();
        Intent callHistoryIntent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        // NEW_TASK is added because the activity is started from the application context rather
        // than from an activity.
        callHistoryIntent.addFlags(callHistoryIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        callHistoryIntent.putExtra(CustomIntent.ACTION_OPEN_CALLS_HISTORY, true);
        Intent deleteIntent = new Intent(appContext, NotificationActionService.class);
        deleteIntent.setAction(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR);
        deleteIntent.putExtra(CustomIntent.EXTRA_ID, missedCallId);
        NotifyEventHolder notification = notifyHelper.createNotification(
                notificationId,
                callHistoryIntent,
                deleteIntent,
                getIconId(CALL_MISSED),
                getBigIconId(CALL_MISSED),
                avatar,
                "",
                title,
                contentText,
                false,
                false,
                false,
                0,
                0,
                title,
                null,
                getActions(isConference ? NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE : NOTIFICATION_ACTION_TYPE_CALL_BACK,
                        missedCallId, notificationId,
                        NOTIFICATION_TYPE_MESSED_CALL, ChatManagerHelper.getChatIdByPeerId(missedCallId)),
                NotificationCompat.PRIORITY_DEFAULT, HEADS_UP_NOTIFICATION_PRIORITY);
        // The same Person serves as the MessagingStyle user and, on Q and later, as the shortcut's
        // person; it has no icon when there is no avatar.
        Person notificationData = new Person.Builder()
                .setName(title)
                .setIcon(avatar != null ? IconCompat.createWithBitmap(avatar) : null)
                .build();
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(notificationData);
        style.addMessage(new NotificationCompat.MessagingStyle.Message(contentText, System.currentTimeMillis(), notificationData));
        // Seeds the count with 1 so that updateMissedCallNotification can increment it on the next
        // call.
        style.getMessages().get(0).getExtras().putInt(NOTIFICATION_MISSED_CALLS_COUNT, 1);
        notification.builder.setStyle(style);
        // On Android 10 (Q) and later, a long-lived shortcut with the missed-call key as its id is
        // published and linked to the notification through setShortcutId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shortcutForNotificationCreated(missedCallId, notificationData, deleteIntent);
            notification.builder.setShortcutId(missedCallId);
        }
        notification.builder.setGroup(NotificationsStorage.NOTIFICATION_GROUP_CHATS_AND_CALLS);
        // Stored so that the next missed call with this key goes to updateMissedCallNotification.
        missedCallsNotifications.put(missedCallId, new Pair<>(notification, style));
        // Missed calls are posted without a tag, while chats use the chat id as tag;
        // removeNotification cancels each kind the same way it was posted.
        notifyHelper.notify(notification);
    }

    /**
     * Chat notification
     *
     * @param jniChatItem lib chat item
     */
    private void showChatMessageNotification(JniChatItem jniChatItem) {
        // Skipped in Android TV mode and in the SDK configuration.
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK)
            return;
        ContactInfo info = MyProfile.GetContact();
        // Nothing is shown when the own profile is unavailable or its status is do-not-disturb.
        if (info == null || info.GetFullStatus().IsDND())
            return;

        String peerId = jniChatItem.peerId;
        String chatId = jniChatItem.chatId;
        String messageId = jniChatItem.id;
        long messageTime = jniChatItem.time;
        boolean isP2P = ChatManagerHelper.isP2PChatItem(jniChatItem);
        // When blocking messages from unknown sources is enabled, only senders in the address book
        // produce a notification.
        if (new PreferencesManager(appContext).isBlockUnknownSourceMsg() &&
                !VCEngine.getManagers().getData().getContactsManager().IsInAB(peerId))
            return;

        String message = getMessageByType(jniChatItem);
        // An item whose resolved text is empty produces no notification.
        if (message.isEmpty()) return;
        // In group chats each line is prefixed with the sender's display name, for example "Ann:
        // hello"; chat-title edits are left as they are because their text already names who made
        // the change.
        if (!isP2P && jniChatItem.type != JniChatTypes.ItemType.ITEditChatTitle)
            message = LibUtils.getInstance().getDisplayName(peerId)
                    + ": " + message;

        // A chat that already has a notification gets the message appended through the change
        // path, which an empty read marker selects; otherwise a new notification is created and
        // the group summary is checked.
        Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair = missedChats.get(chatId);
        if (missedChatPair != null) {
            startChatNotificationChange(missedChatPair, chatId, "", messageId, message, messageTime);
        } else {
            String title = isP2P ? LibUtils.getInstance().getDisplayName(peerId) : ChatManagerHelper.getGroupChatTitle(chatId);
            Bitmap avatar = !isP2P ? getMultiChatAvatar(chatId) : getPeerNotifyBigIcon(peerId);
            addMissedChatNotification(chatId, peerId, avatar, title, message, messageId, messageTime, isP2P);
            initGroupSummaryIfNeed();
        }
    }

    private String getMessageByType(JniChatItem jniChatItem) {
        // Media items are shown as fixed labels instead of their content, and chat-title edits
        // become an action sentence; every other type returns the item's own text.
        switch (ChatManagerHelper.considerAsType(jniChatItem)) {
            case ITFile:
                return getString(R.string.notification_chat_file);
            case ITImage:
                return getString(R.string.notification_chat_photo);
            case ITLocation:
                return getString(R.string.notification_chat_location);
            case ITVideo:
                return getString(R.string.notification_chat_video);
            case ITVoice:
                return getString(R.string.notification_chat_audio);
            case ITEditChatTitle:
                String peerId = jniChatItem.peerId;
                // When the peer's display name equals FSM.GetSID(), the server variant of the
                // changed-name text is used; otherwise the text includes the peer's display name.
                return LibUtils.getInstance().getDisplayName(peerId).equals(FSM.GetSID())
                        ? getString(R.string.chat_action_server_changed_chat_name)
                        : getString(R.string.chat_action_changed_chat_name,
                        LibUtils.getInstance().getDisplayName(peerId));
            default:
                return jniChatItem.text;
        }
    }

    /**
     * Creates a new chat notification with a fresh id. Tapping it opens the main activity with
     * ChatIntentData for the chat; dismissing it sends ACTION_MISSED_CHAT_NOTIFICATION_CLEAR with
     * the chat id to NotificationActionService.
     */
    private void addMissedChatNotification(String chatId, String peerId, Bitmap avatar, String title, String message, String messageId, long messageTime, boolean isP2P) {
        int notificationId = notifyHelper.generateNotificationId();
        Intent chatIntent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        chatIntent.addFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        ChatIntentData chatIntentData = new ChatIntentData(chatId, isP2P, peerId);
        chatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
        Intent deleteIntent = new Intent(appContext, NotificationActionService.class);
        deleteIntent.setAction(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR);
        deleteIntent.putExtra(CustomIntent.EXTRA_ID, chatId);
        // The text is normalized once, before it is used both as the notification text and as the
        // first style message.
        message = ChatUtils.makeNotificationString(message);
        NotifyEventHolder notification = notifyHelper.createNotification(
                notificationId,
                chatIntent,
                deleteIntent,
                getIconId(MSG),
                getBigIconId(MSG),
                avatar,
                "",
                title,
                message,
                false,
                false,
                false,
                0,
                0,
                title,
                null,
                getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId, notificationId, NOTIFICATION_TYPE_CHAT, chatId),
                NotificationCompat.PRIORITY_DEFAULT, getNotificationType(chatId));

        Person notificationData = new Person.Builder()
                .setName(title)
                .setIcon(avatar != null ? IconCompat.createWithBitmap(avatar) : null)
                .build();

        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(notificationData);
        style.addMessage(new NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis(), notificationData));
        // The message id stored in the extras is what later edits, removals, read markers and sync
        // use to find this line.
        style.getMessages().get(0).getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);
        notification.builder.setStyle(style);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 (Q) and later, the notification is linked to a long-lived shortcut
            // whose id is the chat id.
            shortcutForNotificationCreated(chatId, notificationData, deleteIntent);
            notification.builder.setShortcutId(chatId);
        }
        notification.builder.setGroup(NOTIFICATION_GROUP_CHATS_AND_CALLS);
        // The when time is the message time from the chat item, while the style message itself is
        // stamped with the current time.
        notification.builder.setWhen(messageTime);
        missedChats.put(chatId, new Pair<>(notification, style));
        // Posted with the chat id as tag; removeNotification cancels it with the same tag and the
        // holder's id.
        notifyHelper.notifyWithTag(chatId, notification);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void shortcutForNotificationCreated(String id, Person notificationData, Intent intent) {
        // If the dynamic shortcut count has reached the per-activity maximum, the first shortcut
        // returned by getDynamicShortcuts is removed to make room before the new one is added. The
        // label, icon and person all come from the given Person.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager.getDynamicShortcuts().size() >= shortcutManager.getMaxShortcutCountPerActivity()) {
            List<String> shortcutsToRemove = new ArrayList<>();
            shortcutsToRemove.add(shortcutManager.getDynamicShortcuts().get(0).getId());
            shortcutManager.removeDynamicShortcuts(shortcutsToRemove);
        }
        android.app.Person personForShortcut = notificationData.toAndroidPerson();
        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(appContext, id)
                .setLongLived(true)
                .setShortLabel(personForShortcut.getName())
                .setIcon(personForShortcut.getIcon())
                .setPerson(personForShortcut);
        // The shortcut gets a copy with its own action; the caller's intent (here the
        // notification's delete intent) keeps its action.
        shortcutBuilder.setIntent(new Intent(intent).setAction("LOCATION_SHORTCUT"));
        shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutBuilder.build()));
    }

    @Override
    public void startChatNotificationChange(
            Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair, String chatId, String readMarkerItemId, String messageId, String message, long messageTime) {
        if (missedChatPair == null) return;
        if (readMarkerItemId.isEmpty())
            chatMessageNotificationChange(missedChatPair, chatId, messageId, message, messageTime);
        else
            chatMessageNotificationRead(missedChatPair, chatId, readMarkerItemId);

        // A chat whose message list is now empty is cancelled and dropped, except the chat held in
        // replyNotificationChatId, whose cleanup is left to removeReplyNotification.
        if (missedChatPair.second.getMessages().isEmpty() && !replyNotificationChatId.equals(chatId)) {
            removeNotification(chatId, true);
        }
    }

    /**
     * An empty message means removal: every style message with that id is taken out. Otherwise the
     * last matching position is replaced, or the message is appended when none matches. For
     * example, with ids [a, b], an edit of b replaces position 1, a new message c gives [a, b, c],
     * and removing a leaves [b, c].
     */
    private void chatMessageNotificationChange(
            Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair, String chatId, String messageId, String message, long messageTime) {
        NotifyEventHolder missedChatHolder = missedChatPair.first;
        NotificationCompat.MessagingStyle messedChatStyle = missedChatPair.second;
        boolean isMessageNeedRemove = message.isEmpty();
        Iterator<NotificationCompat.MessagingStyle.Message> iterator = messedChatStyle.getMessages().iterator();
        Integer changePos = null;
        int pos = 0;
        while (iterator.hasNext()) {
            NotificationCompat.MessagingStyle.Message missedMessage = iterator.next();
            // Objects.equals also matches when both ids are null.
            if (Objects.equals(missedMessage.getExtras().getString(NOTIFICATION_MESSAGE_ID), messageId)) {
                // In the removal case the message is dropped through the same iterator that is
                // walking the list.
                if (!isMessageNeedRemove)
                    changePos = pos;
                else
                    removeMessageNotification(missedChatHolder, iterator, chatId);
            }
            pos++;
        }
        if (!isMessageNeedRemove) {
            message = ChatUtils.makeNotificationString(message);
            if (changePos == null) {
                addMessageNotification(missedChatHolder, messedChatStyle, chatId, message, messageId, messageTime);
            } else
                editMessageNotification(missedChatHolder, messedChatStyle, message, messageId, changePos);
        }
        // Before Android 8 (O) there are no notification channels, so the notification is only
        // reposted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!replyNotificationChatId.equals(chatId))
                notifyHelper.notifyWithTag(chatId, missedChatPair.first);
            return;
        }
        // Maps the type from getNotificationType to the channel id set on the builder; any other
        // value keeps the builder's current channel.
        switch (getNotificationType(chatId)) {
            case 3:
                missedChatHolder.builder.setChannelId("145");
                break;
            case 8:
                missedChatHolder.builder.setChannelId("146");
                break;
            case 9:
                missedChatHolder.builder.setChannelId("147");
                break;
            default:
                break;
        }
        if (!replyNotificationChatId.equals(chatId))
            notifyHelper.notifyWithTag(chatId, missedChatPair.first);
    }

    /**
     * Appends a message stamped with the current time and sets the notification's when to the
     * message time. OnlyAlertOnce is set to false so that the repost alerts again. When the
     * show-messages preference is on, the number is the chat's message count, which already
     * includes this message (2 shown become 3); otherwise it is 1.
     */
    private void addMessageNotification(NotifyEventHolder holder, NotificationCompat.MessagingStyle style,
                                        String chatId, String message, String messageId, long messageTime) {
        NotificationCompat.MessagingStyle.Message newMissedMessage = new NotificationCompat.MessagingStyle.Message(
                message, System.currentTimeMillis(), style.getUser());
        newMissedMessage.getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);
        style.addMessage(newMissedMessage);
        holder.builder.setWhen(messageTime);
        holder.builder.setOnlyAlertOnce(false);
        holder.builder.setNumber(shortcutShowMessages() ? getNotificationMessagesCount(chatId) : 1);
    }

    /**
     * Replaces the message at changePos and keeps its timestamp; OnlyAlertOnce is set to true so
     * the repost updates the text without alerting again.
     */
    private void editMessageNotification(NotifyEventHolder holder, NotificationCompat.MessagingStyle style,
                                         String message, String messageId, int changePos) {
        NotificationCompat.MessagingStyle.Message updatedMissedMessage = new NotificationCompat.MessagingStyle.Message(
                message, style.getMessages().get(changePos).getTimestamp(), style.getUser());
        updatedMissedMessage.getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);
        style.getMessages().set(changePos, updatedMissedMessage);
        holder.builder.setOnlyAlertOnce(true);
    }

    /**
     * Removing through the iterator lets the caller keep iterating without a
     * ConcurrentModificationException. The number is recalculated after the removal, and the
     * repost stays silent.
     */
    private void removeMessageNotification(NotifyEventHolder holder,
                                           Iterator<NotificationCompat.MessagingStyle.Message> iterator, String chatId) {
        iterator.remove();
        holder.builder.setOnlyAlertOnce(true);
        holder.builder.setNumber(shortcutShowMessages() ? getNotificationMessagesCount(chatId) : 1);
    }

    /**
     * Show-messages-instead-of-chats preference; it defaults to false when unset.
     */
    private boolean shortcutShowMessages() {
        return sharedPreferences.getBoolean(appContext.getString(R.string.pr_cb_key_show_messages_instead_of_chats), false);
    }

    /**
     * Notification type used to choose the notification channel
     *
     * @return notification type
     */
    private int getNotificationType(String chatId) {
        if (!notificationSoundsEnable) {
            JniChatManager jniChatManager = getJniChatManager();
            IConferenceManager conferenceManager = getConferenceManager();
            String conferenceId = jniChatManager.GetConferenceId(chatId);
            String peerId = jniChatManager.ChatPeerId(chatId);
            boolean confHasChat = conferenceId != null && !conferenceId.isEmpty();
            boolean p2pCallHasChat = peerId != null && !peerId.isEmpty() &&
                    conferenceManager.isP2PCall() && peerId.equals(conferenceManager.getInterlocutorId());
            return (confHasChat || p2pCallHasChat)
                    ? 9
                    : 8;
        }
        return 3;
    }

    /**
     * Returns 1 for a chat that has no tracked notification.
     */
    private int getNotificationMessagesCount(String chatId) {
        Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        return missedChat != null ? missedChat.second.getMessages().size() : 1;
    }

    /**
     * Finds the last message whose id equals the read marker, then deletes that index and every
     * earlier one. For example, [a, b, c] with marker b gives removedPos 1, which deletes index 1
     * and then index 0, leaving [c]. If the marker is not found, nothing is removed, but the
     * notification is still reposted silently unless it is the reply chat.
     */
    private void chatMessageNotificationRead(
            Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedChatPair, String chatId, String readMarkerItemId) {
        List<NotificationCompat.MessagingStyle.Message> missedMessages = missedChatPair.second.getMessages();
        Iterator<NotificationCompat.MessagingStyle.Message> iterator = missedMessages.iterator();
        int pos = 0;
        Integer removedPos = null;
        while (iterator.hasNext()) {
            NotificationCompat.MessagingStyle.Message message = iterator.next();
            if (Objects.equals(message.getExtras().getString(NOTIFICATION_MESSAGE_ID), readMarkerItemId))
                removedPos = pos;
            pos++;
        }
        // Removed prev messages by chat marker
        if (removedPos != null) {
            while (removedPos >= 0) {
                // intValue() makes this call List.remove(int index); passing the Integer itself
                // would call remove(Object) and look for an equal element.
                missedMessages.remove(removedPos.intValue());
                removedPos--;
            }
        }
        NotifyEventHolder missedChatHolder = missedChatPair.first;
        missedChatHolder.builder.setOnlyAlertOnce(true);
        if (!replyNotificationChatId.equals(chatId)) {
            notifyHelper.notifyWithTag(chatId, missedChatHolder);
        }
    }

    @Override
    public void onNotificationRemoved(String id, boolean isChat) {
        if (isChat) {
            saveCanceledNotificationMessagesIds(id);
            missedChats.remove(id);
        } else {
            missedCallsNotifications.remove(id);
        }
        hideGroupSummaryIfNeed();
    }

    @Override
    public void removeNotification(String id, boolean isChat) {
        // && binds tighter than ||, so this returns whenever the map for the given kind has no
        // entry for id; repeated calls for the same id therefore do nothing.
        if (isChat && missedChats.get(id) == null || !isChat && missedCallsNotifications.get(id) == null) return;
        // Chats are cancelled by tag plus id and calls by id alone, matching how each was posted.
        if (isChat)
            notifyHelper.cancelNotificationWithTag(id, Objects.requireNonNull(missedChats.get(id)).first.id);
        else
            notifyHelper.cancelNotification(Objects.requireNonNull(missedCallsNotifications.get(id)).first.id);
        onNotificationRemoved(id, isChat);
    }

    /**
     * Stores the set of message ids currently shown for the chat under the chat id key; an
     * untracked chat stores an empty set. apply() writes the preferences asynchronously.
     */
    private void saveCanceledNotificationMessagesIds(String id) {
        if (!checkAppIsVisible() && missedChats.isEmpty())
            fillNotificationsList();
        HashSet<String> messageIds = new HashSet<>();
        if (missedChats.get(id) != null) {
            List<NotificationCompat.MessagingStyle.Message> messages = missedChats.get(id).second.getMessages();
            for (int i = 0; i < messages.size(); i++) {
                messageIds.add(messages.get(i).getExtras().getString(NOTIFICATION_MESSAGE_ID));
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences(NOTIFICATION_PREF_NAME, MODE_PRIVATE).edit();
        editor.putStringSet(id, messageIds).apply();
    }

    private void initGroupSummaryIfNeed() {
        // A summary is created only when none exists and the two maps together hold more than one
        // entry; for example, one chat plus one missed call gives 2. It joins the same group as
        // chats and calls and is stored in NotificationsHolder.
        if (getNotificationsHolder().getSummaryNotification() == null &&
                missedChats.size() + missedCallsNotifications.size() > 1) {
            Intent intent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifyEventHolder summaryNotification = notifyHelper.createNotification(
                    intent,
                    null,
                    getIconId(ONLINE),
                    getBigIconId(ONLINE),
                    null,
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    false,
                    false,
                    false,
                    null,
                    0,
                    0,
                    null,
                    null,
                    null,
                    3,
                    16);
            summaryNotification.builder.setGroup(NotificationsStorage.NOTIFICATION_GROUP_CHATS_AND_CALLS);
            summaryNotification.builder.setGroupSummary(true);
            getNotificationsHolder().setSummaryNotification(summaryNotification);
            notifyHelper.notify(summaryNotification);
        }
    }

    private void hideGroupSummaryIfNeed() {
        // The summary is cancelled and forgotten only once both maps are empty.
        NotifyEventHolder summaryNotification = getNotificationsHolder().getSummaryNotification();
        if (summaryNotification != null && missedChats.isEmpty() && missedCallsNotifications.isEmpty()) {
            notifyHelper.cancelNotification(summaryNotification.id);
            getNotificationsHolder().setSummaryNotification(null);
        }
    }

    /**
     * Set actions for notifications
     */
    @Override
    public List<NotificationCompat.Action> getActions(String actionType, String interlocutorId, int notificationId, String notificationType, String... chatId) {
        List<NotificationCompat.Action> mActions = new ArrayList<>();
        List<Intent> mIntentList = intentInitializer(notificationType);
        int intentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        int chatMessageIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        switch (actionType) {
            case NOTIFICATION_ACTION_TYPE_MESSAGE:
                // The chat id comes from the optional varargs and is empty when none is given.
                String id = chatId.length > 0 ? chatId[0] : "";
                // Set Pending Intent for reply
                Intent replyIntent = new Intent(appContext, NotificationActionService.class);
                // The reply goes to NotificationActionService with the chat id and the
                // notification id; the typed text is returned under KEY_TEXT_REPLY through the
                // RemoteInput.
                replyIntent.setAction(CustomIntent.ACTION_CHAT_REPLY);
                replyIntent.putExtra(CustomIntent.EXTRA_ID, id);
                replyIntent.putExtra(CustomIntent.EXTRA_NOTIFICATION_ID, notificationId);
                String replyLabel = getResources().getString(R.string.btn_reply);
                RemoteInput remoteInput = new RemoteInput.Builder(CustomIntent.KEY_TEXT_REPLY)
                        .setLabel(replyLabel)
                        .build();
                NotificationCompat.Action replyAction =
                        new NotificationCompat
                                .Action
                                .Builder(R.drawable.ic_action_btn_chat,
                                getResources().getString(R.string.btn_reply),
                                PendingIntent.getService(appContext,
                                        (int) System.currentTimeMillis(),
                                        replyIntent, chatMessageIntentFlag
                                ))
                                .addRemoteInput(remoteInput)
                                .build();
                mActions.add(replyAction);
                break;
            case NOTIFICATION_ACTION_TYPE_CALL_BACK:
                // The chat button opens index 0 (the main activity for the missed-call type) with
                // ChatIntentData for chatId[0] as a person-to-person chat, plus the missed-call
                // clear extra; the call button opens index 1 (the call activity) with the
                // interlocutor to call. Both require chatId to have at least one element.
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_chat,
                        getResources().getString(R.string.btn_chat),
                        PendingIntent.getActivity(appContext,
                                (int) System.currentTimeMillis(),
                                mIntentList.get(0).putExtra(
                                        CustomIntent.EXTRA_CHAT_INTENT,
                                        new ChatIntentData(chatId[0], true, interlocutorId))
                                        .putExtra(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR, interlocutorId),
                                intentFlag)));
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
                        getResources().getString(R.string.btn_call),
                        PendingIntent.getActivity(appContext,
                                (int) System.currentTimeMillis(),
                                mIntentList.get(1).putExtra(
                                        CustomIntent.ACTION_NOTIFICATION_MAKE_CALL,
                                        interlocutorId),
                                intentFlag)));
                break;
            case NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE:
                // Conference missed calls get only the call button, with a random request code.
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
                        getResources().getString(R.string.btn_call),
                        PendingIntent.getActivity(appContext,
                                UUID.randomUUID().hashCode(),
                                mIntentList.get(1).putExtra(
                                        CustomIntent.ACTION_NOTIFICATION_MAKE_CALL,
                                        interlocutorId),
                                intentFlag)));
                break;
            case NOTIFICATION_ACTION_TYPE_INCOMING_CALL:
                // Reject is a broadcast through index 1 (RunTimeReceiver with the incoming-call
                // clear action); Answer opens index 0, the call activity. Both carry ACTION_REJECT
                // or ACTION_ANSWER under the incoming-call key.
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
                        getResources().getString(R.string.btn_reject),
                        PendingIntent.getBroadcast(appContext,
                                UUID.randomUUID().hashCode(),
                                mIntentList.get(1).putExtra(NOTIFICATION_TYPE_INCOMING_CALL, ACTION_REJECT),
                                intentFlag)));
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
                        getResources().getString(R.string.btn_answer),
                        PendingIntent.getActivity(appContext,
                                UUID.randomUUID().hashCode(),
                                mIntentList.get(0).putExtra(NOTIFICATION_TYPE_INCOMING_CALL, ACTION_ANSWER),
                                intentFlag)));
                break;
            case NOTIFICATION_ACTION_TYPE_P2P_CONFERENCE:
            case NOTIFICATION_ACTION_TYPE_CONFERENCE:
                // The end-call label differs between conferences and person-to-person calls.
                String stringEndCall = actionType.equals(NOTIFICATION_ACTION_TYPE_CONFERENCE) ?
                        getString(R.string.hangup_dialog_negative) : getString(R.string.hangup);
                PendingIntent btnRejectIntent;
                // A leader of a conference whose participant count is not 1 gets an activity
                // intent (index 1, the call activity) with ACTION_END_CONFERENCE. Every other case
                // broadcasts index 0, the conference broadcast to RunTimeReceiver, with
                // ACTION_REJECT under CONFERENCE_ACTION_KEY.
                if (actionType.equals(NOTIFICATION_ACTION_TYPE_CONFERENCE) &&
                        MyProfile.GetInfo().IsLeader() &&
                        ParticipantsStorage.INSTANCE.getParticipants().size() != 1) {
                    btnRejectIntent = PendingIntent.getActivity(appContext,
                            (int) System.currentTimeMillis(),
                            mIntentList.get(1).putExtra(ACTION_END_CONFERENCE, ""),
                            intentFlag);
                } else {
                    btnRejectIntent = PendingIntent.getBroadcast(appContext,
                            UUID.randomUUID().hashCode(),
                            mIntentList.get(0).putExtra(CONFERENCE_ACTION_KEY, ACTION_REJECT),
                            intentFlag);
                }
                mActions.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
                        stringEndCall, btnRejectIntent));

                // The mini-window button opens the system overlay-permission settings for this
                // package.
                Intent intentSettings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                mActions.add(new NotificationCompat.Action(R.drawable.ic_pip,
                        getString(R.string.mini_window), PendingIntent.getActivity(appContext,
                        UUID.randomUUID().hashCode(), intentSettings,
                        intentFlag)));
                break;
        }
        return mActions;
    }


    /**
     * Set different intents depends on notification type
     */
    private List<Intent> intentInitializer(String notificationType) {
        // Returns intents whose positions getActions relies on. Incoming call: call activity, then
        // the clear broadcast. Missed call: main activity, then call activity. Conference:
        // broadcast, then call activity. Normal: two main-activity intents. App status: a single
        // main-activity intent. Other types, such as the chat type, give an empty list, which the
        // message action does not read.
        List<Intent> intentList = new ArrayList<>();
        // All broadcasts are addressed explicitly to RunTimeReceiver in this package.
        ComponentName cn = new ComponentName(getApplicationContext(), RunTimeReceiver.class);
        Class mainActivity = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY);
        Class callActivity = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL);
        switch (notificationType) {
            case NOTIFICATION_TYPE_INCOMING_CALL:
                intentList.add(new Intent((Context) this, callActivity));
                intentList.add(new Intent(CustomIntent.ACTION_INCOMING_CALL_NOTIFICATION_CLEAR)
                        .setPackage(getPackageName())
                        .setComponent(cn));
                break;
            case NOTIFICATION_TYPE_MESSED_CALL:
                intentList.add(new Intent((Context) this, mainActivity));
                intentList.add(new Intent((Context) this, callActivity));
                break;
            case NOTIFICATION_TYPE_CONFERENCE:
                intentList.add(new Intent(NOTIFICATION_TYPE_CONFERENCE).setPackage(getPackageName()).setComponent(cn));
                intentList.add(new Intent((Context) this, callActivity));
                break;
            case NOTIFICATION_TYPE_NORMAL:
                for (int i = 0; i < 2; i++) {
                    intentList.add(new Intent((Context) this, mainActivity));
                }
                break;
            case NOTIFICATION_TYPE_APP_STATUS:
                intentList.add(new Intent((Context) this, mainActivity)
                        .setAction(CustomIntent.ACTION_CLEAR_APP_STATUS));
                break;

        }
        return intentList;
    }

    @Override
    public void clearAll() {
        clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
        clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
        clearNotify(NotifyType.APP_STATE);
        stopAppStateNotify();
        clearNotify(NotifyType.LOGOUT);
        clearSentMessagesNotify();
    }

    private void clearSentMessagesNotify() {
        // Cancels the held notification, if any, and forgets it.
        NotifyEventHolder curNotify = sentMessagesNotify;
        clear(curNotify);
        sentMessagesNotify = null;
    }

    /**
     * On Android 12 (S) and later, enqueues a one-time AppStatusWorker request tagged
     * notificationWork, with the boolean input stop set to the running argument; it is expedited
     * when quota allows and runs as normal work otherwise. Earlier releases use AppStatusService
     * directly: a foreground start on O and later when running, a plain start below O when
     * running, and a stop when not running.
     */
    private void updateService(boolean running) {
        Context context = getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String workTag = "notificationWork";
            Data inputData = new Data.Builder().putBoolean("stop", running).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppStatusWorker.class)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .addTag(workTag)
                    .setInputData(inputData)
                    .build();
            WorkManager instance = WorkManager.getInstance(context);
            instance.enqueue(request);
        } else {
            Intent intent = new Intent(context, AppStatusService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && running) {
                intent.putExtra("stop", false);
                context.startForegroundService(intent);
            } else if (running) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        }
    }

    @Override
    public void updateAppStateNotify() {
        PreferencesManager pm = new PreferencesManager(this);
        boolean showAppStatus = pm.isShowAppStatus();
        if (showAppStatus && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
            updateService(true);
        }
    }

    @Override
    public void stopAppStateNotify() {
        updateService(false);
    }

    @Override
    public boolean checkAppIsVisible() {
        ActivityManager activityManager = (ActivityManager)
                appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty())
            return false;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (appContext.getPackageName().equals(runningAppProcessInfo.processName)) {
                return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    public void clearNotify(NotifyType type) {
        NotifyEventHolder curNotify = null;
        switch (type) {
            case LOGOUT:
                curNotify = logoutNotify;
                logoutNotify = null;
                break;
            case APP_STATE:
                stopAppStateNotify();
                break;
        }
        clear(curNotify);
    }

    /**
     * Cancels by id; a null holder is ignored.
     */
    private void clear(NotifyEventHolder notify) {
        if (notify != null) {
            notifyHelper.cancelNotification(notify.id);
        }
    }

    public JniChatManager getJniChatManager() {
        return JniChatManager.GetInstance();
    }

    private IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    private NotificationsHolder getNotificationsHolder() {
        return NotificationsHolder.getInstance();
    }

    /**
     * Permission to play sound to status bar notification
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventEnableNotificationSounds event) {
        notificationSoundsEnable = event.getEnable();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When call viewed, we should clear status bar notification
     * that there was a missed call
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventCallRead event) {
        CallInfoJni callItem = event.getItem().getCallInfo();
        if (callItem != null) {
            String caller = callItem.isP2P() ? callItem.getPeerId() : "\\c\\" + callItem.getM_conferenceId();
            removeNotification(caller, false);
        } else {
            String peerId = event.getItem().getPeerId();
            if (!peerId.isEmpty())
                removeNotification(peerId, false);
        }
    }

    /**
     * An incoming call rings in its own notification (answer, reject, full screen to the call screen)
     * until the call is answered or ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceStateChanged event) {
        // Every state change while a call is being received reposts the notification under the
        // fixed CALL_NOTIFICATION_ID, so there is only ever one; any other state cancels that same
        // id. Whether the app is visible is passed to the factory.
        if (getConferenceManager().isReceiveCall())
            notifyHelper.notify(new NotifyEventHolder(CALL_NOTIFICATION_ID,
                    AppNotificationFactory.getInstance().buildReceiveCallNotification(checkAppIsVisible())));
        else
            notifyHelper.cancelNotification(CALL_NOTIFICATION_ID);
    }

    /**
     * Main handler of chat message notifications
     * Only new messages notifications
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnNewMessageReceived event) {
        // Muted chats, chats currently on screen and the user's own messages (isMy, or a peer id
        // equal to the id RemoveInstance returns for MyProfile.getMyId()) produce no notification.
        // The sticky event is always removed afterwards.
        AppLogger.i(TAG, "EventOnMessageReceived");
        JniChatItem jniChatItem = event.jniChatItem;
        String chatId = jniChatItem.chatId;
        if (!ChatManagerHelper.isMuteChatNotification(chatId)) {
            boolean chatVisible = VisibleChatsHolder.getInstance().chatIsVisible(chatId);
            String myId = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(MyProfile.getMyId());
            if (!chatVisible && !jniChatItem.isMy && !jniChatItem.peerId.equals(myId))
                showChatMessageNotification(jniChatItem);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageEdited event) {
        // The current text is read back from the chat item, and nothing happens if the item cannot
        // be found. The time argument 0 only matters on the add path.
        AppLogger.i(TAG, "EventOnMessageEdited");
        JniChatItem jniChatItem = ChatManagerHelper.getItem(event.chatId, event.msgId);
        if (jniChatItem != null) {
            startChatNotificationChange(missedChats.get(event.chatId), event.chatId, "", event.msgId, jniChatItem.text, 0);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageRemoved event) {
        // The empty message text selects the removal path in chatMessageNotificationChange.
        AppLogger.i(TAG, "EventOnMessageRemoved");
        startChatNotificationChange(missedChats.get(event.chatId), event.chatId, "", event.msgId, "", 0);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnUserReadMarkerUpdated event) {
        // The user's current read marker, passed as readMarkerItemId, selects
        // chatMessageNotificationRead, which trims the marked message and everything before it.
        String readMarkerItemId = ChatManagerHelper.getUserReadMarkerItemId(event.chatId);
        startChatNotificationChange(missedChats.get(event.chatId), event.chatId, readMarkerItemId, "", "", 0);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Lib sends event about message is delivered to the server.
     *
     * @param event Message delivered flag
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageDelivered event) {
        // For a chat that has a notification, the chat becomes the reply chat and is reposted by
        // removeReplyNotification, then marked read up to the last message shown. This assumes the
        // chat's message list is not empty, since the last element is read directly.
        AppLogger.i(TAG, "EventOnMessageDelivered");
        if (!checkAppIsVisible() && missedChats.isEmpty())
            fillNotificationsList();
        if (missedChats.get(event.chatId) != null) {
            replyNotificationChatId = event.chatId;
            removeReplyNotification();
            List<NotificationCompat.MessagingStyle.Message> missedMessages = Objects.requireNonNull(missedChats.get(replyNotificationChatId)).second.getMessages();
            String lastNotificationMessageId = missedMessages.get(missedMessages.size() - 1).getExtras().getString(NOTIFICATION_MESSAGE_ID);
            ChatManagerHelper.setReadDoneToChat(replyNotificationChatId, lastNotificationMessageId);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Message have been deliver, remove message notification after a short delay
     */
    @SuppressLint("RestrictedApi")
    public void removeReplyNotification() {
        // replyNotificationChatId must name a chat present in missedChats; requireNonNull throws
        // otherwise.
        NotifyEventHolder missedChatHolder = Objects.requireNonNull(missedChats.get(replyNotificationChatId)).first;
        final Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> tempMissedChat = missedChats.get(replyNotificationChatId);
        NotificationCompat.Builder notificationBuilder = missedChatHolder.builder;
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted straight through NotificationManager with the chat id tag and
        // the holder's id, building from the builder's current state.
        notificationManager.notify(replyNotificationChatId, missedChatHolder.id, notificationBuilder.build());
        // The lambda uses the chat id captured at this point, not the value the field has when it
        // runs, 600 ms from now. removeNotification drops the map entry, so the pair kept in
        // tempMissedChat is what gets put back and reposted if messages remain. The field is
        // cleared last, if it still holds this chat, so that later updates for this chat are
        // posted again.
        final String replyChatId = replyNotificationChatId;
        VCEngine.getHandler().postDelayed(() -> {
            removeNotification(replyChatId, true);
            if (tempMissedChat != null && !tempMissedChat.second.getMessages().isEmpty()) {
                missedChats.put(replyChatId, new Pair<>(tempMissedChat.first, tempMissedChat.second));
                notifyHelper.notifyWithTag(replyChatId, tempMissedChat.first);
            }
            if (replyChatId.equals(replyNotificationChatId))
                replyNotificationChatId = "";
        }, DELAY_REMOTE_NOTIFICATION_CANCEL);
    }


    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnChatDeleted event) {
        // A deleted chat's notification is cancelled and its entry dropped; an untracked chat is
        // ignored.
        removeNotification(event.chatId, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSyncChatStateChange event) {
        // Runs only when a sync has finished, never while one is running, and never in Android TV
        // mode.
        if (!event.syncRunning && !ConfigurationHelper.isAndroidTvMode()) {
            clearSyncChatsNotifications(event.chatId);
        }
    }

    /**
     * Logic:
     * 1. We have status bar notifications messages queue
     * 2. When synchronization is finished:
     * 2.1 Check if chats messages in queue have been removed. It means that they have been already read.
     * Cancel such notifications
     * 2.2 If certain chat has been read, but there are some unread messages in queue.
     * Then cancel/change all notification in queue till last unread message.
     * 2.3 Chats messages that have not been do read sync yet - load chat items size = its old messages
     * queue size or less if message in the queue have been removed
     */
    private void clearSyncChatsNotifications(String syncChatId) {
        // An empty chat id means all chats have finished syncing. For each tracked chat that is
        // not on screen, the library is asked for as many items as the notification currently
        // shows. The loop runs over a copy of the map because the calls inside it may change
        // missedChats.
        if (syncChatId.isEmpty()) {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "All chats sync finished");
            for (Map.Entry<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChat : new HashMap<>(missedChats).entrySet()) {
                if (!VisibleChatsHolder.getInstance().chatIsVisible(missedChat.getKey())) {
                    ChatManagerHelper.GetItems(missedChat.getKey(), "", missedChat.getValue().second.getMessages().size(), false);
                }
            }
        } else {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat sync finished: " + syncChatId);
            Pair<NotifyEventHolder, NotificationCompat.MessagingStyle> missedSyncChat = missedChats.get(syncChatId);
            if (missedSyncChat != null) {
                AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Sync chat:" + syncChatId
                        + " has notifications, size: " + missedSyncChat.second.getMessages().size());
                // Iterates over a copy because startChatNotificationChange removes entries from
                // the live message list.
                for (NotificationCompat.MessagingStyle.Message chatMessage : new ArrayList<>(missedSyncChat.second.getMessages())) {
                    String messageId = chatMessage.getExtras().getString(NOTIFICATION_MESSAGE_ID);
                    // A shown message that the library no longer has is treated as removed and
                    // dropped from the notification.
                    if (ChatManagerHelper.getItem(syncChatId, messageId) == null)
                        startChatNotificationChange(missedChats.get(syncChatId), syncChatId, "", messageId, "", 0);
                }
                // Once the removed messages are gone, the rest of the chat is trimmed according to
                // its read state.
                clearReadMessageNotifications(syncChatId);
            }
        }
    }

    private void clearReadMessageNotifications(String chatId) {
        // No chat data: nothing changes. An empty chat read marker or zero unread messages: the
        // whole notification is cancelled. Otherwise: messages up to and including the marker are
        // trimmed.
        ChatData chatData = ChatManagerHelper.getChatData(chatId);
        if (chatData == null) return;
        if (chatData.chatReadMarker.isEmpty()) {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat: " + chatId + ", chat marker is empty");
            removeNotification(chatId, true);
        } else if (chatData.unreadCount == 0) {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat: " + chatId + ", is read, read count: "
                    + chatData.unreadCount);
            removeNotification(chatId, true);
        } else {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat: " + chatId + ", is read: " +
                    (chatData.lastMessage.peerId.equals(MyProfile.getMyId()) ||
                            chatData.lastMessage.id.equals(chatData.chatReadMarker)));
            startChatNotificationChange(missedChats.get(chatId), chatId, chatData.chatReadMarker, "", "", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAppStateChanged event) {
        // Coming to the foreground clears every saved set of dismissed message ids.
        if (event.AppForeground) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    NOTIFICATION_PREF_NAME, MODE_PRIVATE).edit();
            editor.clear().apply();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventChangeUnreadCounter(EventChangeUnreadCounter event) {
        // For every tracked chat, the number is reset to the message count when the event asks to
        // show messages, or to 1 otherwise. The builder is then switched to the silent channel and
        // the notification is reposted with its chat id tag.
        for (Map.Entry<String, Pair<NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChat : missedChats.entrySet()) {
            String chatId = missedChat.getKey();
            NotifyEventHolder notificationEventHolder = missedChat.getValue().first;
            notificationEventHolder.builder.setNumber(event.getShowMessages()
                    ? getNotificationMessagesCount(missedChat.getKey()) : 1);
            getNotificationsHolder().setSilentNotificationChannel(notificationEventHolder.builder);
            notifyHelper.notifyWithTag(chatId, notificationEventHolder);
        }
    }

    /**
     * Definitions for different notification types
     */
    public enum NotifyType {
        PLACE_CALL_CAME_BACK,
        RECEIVE_CALL_CAME_BACK,
        CALL_HISTORY,
        LOGOUT,
        REJECTED_CALL_CAME_BACK,
        APP_STATE,
        AUTOLOGIN_FAILED,
        NEW_CONTACTS_ADDED
    }
}
