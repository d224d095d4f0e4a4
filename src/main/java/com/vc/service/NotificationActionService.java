/*
 * Handles the actions attached to app notifications, one intent at a time on the IntentService
 * worker thread. onHandleIntent dispatches on the intent action: it records that the
 * overlay-permission row was dismissed, clears missed-call or chat notifications from both live
 * and offline storage, sends inline chat replies, marks chats read, or answers in-call peer
 * requests through handleRequest. When the app is neither visible nor in the foreground, a chat
 * reply is deferred: the service posts an app start event and queues the reply on the VCEngine
 * executor. Whatever the action, a sticky EventNotificationStateChanged is posted afterwards.
 */
package com.vc.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.vc.app.App;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.data.notification.OfflineNotificationStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventNotificationStateChanged;
import com.vc.events.EventStartAppStateChange;
import com.vc.events.EventUnreadChatUpdated;
import com.vc.events.system.EventCloseApp;
import com.vc.gui.activities.call.Call;
import com.vc.gui.activities.call.EventOnAcceptRecordRequest;
import com.vc.gui.activities.call.EventOnRejectRecordRequest;
import com.vc.gui.logic.PeerConferenceNotificationQueue;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.MessageSender;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.model.FutureExecutor;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class NotificationActionService extends IntentService
{
	private static final String TAG = NotificationActionService.class.getSimpleName();

	/**
	 * Upper bound on how many of the newest chat items markAsRead passes to ChangeReadMarker when
	 * the chat state is 2.
	 */
	private static final int NOTIFICATION_MAX_MESSAGE_COUNT = 6;

	/**
	 * IntentService uses the name passed to super as the name of its worker thread.
	 */
	public NotificationActionService()
	{
		super(TAG);
	}

	public NotificationActionService(String name)
	{
		super(name);
		AppLogger.d(TAG, "name = " + name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
	    AppLogger.d( TAG, "onHandleIntent. clear notifications" );

		String action = intent.getAction();
		if (action == null)
		{
			// A null action is only logged; the sticky state event at the end still fires,
			// carrying a null action.
			AppLogger.e(TAG, "onHandleIntent. No action");
		} else if (action.equals(CustomIntent.ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW))
		{
			new PreferencesManager(getApplicationContext()).setAboveOtherAppsNotificationsHasBeenRemoved(true);
		} else if (action.equals(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR))
		{
			// false marks EXTRA_ID as a call notification; the chat branch below passes true.
			clearNotification(intent.getStringExtra(CustomIntent.EXTRA_ID), false);
		} else if (action.equals(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR))
		{
			clearNotification(intent.getStringExtra(CustomIntent.EXTRA_ID), true);
		} else if (action.equals(CustomIntent.ACTION_CHAT_REPLY))
		{
			// Either check is enough for the reply to be sent at once on this worker thread.
			if (VCEngine.getManagers().getData().getNotificationsStorage().checkAppIsVisible() || App.isAppForeground())
			{
				reply(intent, false);
			} else
			{
				// App is not running in the foreground: start it and reply once it is ready
				PhoneStateChangeHandler.getInstance();
				// The getInstance() result above is discarded; the call only makes sure that
				// singleton exists before the app start event is posted.
				EventBus.getDefault().post(new EventStartAppStateChange(true));

				// The deferred reply passes true, so after sending it also posts
				// EventCloseApp(false).
				FutureExecutor.RunnableHolder holder = new FutureExecutor.RunnableHolder(() -> reply(intent, true));
				VCEngine.getExecutor().addRunnableHolder(holder);
			}
		} else if (action.equals(CustomIntent.ACTION_CHAT_MARK_AS_READ))
		{
			markAsRead(intent);
		} else if (action.equals(CustomIntent.ACTION_REJECT_REQUEST))
		{
			String id = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
			// requestType selects Call.NotificationType by ordinal and defaults to 0, so a value
			// outside the enum throws ArrayIndexOutOfBoundsException. role defaults to -1 and is
			// only used for role requests. A missing EXTRA_ID gives -1, and the notification is
			// then left in place.
			int nId = intent.getIntExtra(CustomIntent.EXTRA_ID, -1);
			int requestType = intent.getIntExtra(CustomIntent.REQUEST_TYPE, 0);
			int role = intent.getIntExtra(CustomIntent.REQUEST_ROLE, -1);

			handleRequest(id, Call.NotificationType.values()[requestType], false, role);
			if (nId != -1)
			{
				NotifyHelper.getInstance().cancelNotification(nId);
			}
		} else if (action.equals(CustomIntent.ACTION_ACCEPT_REQUEST))
		{
			String id = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
			int requestType = intent.getIntExtra(CustomIntent.REQUEST_TYPE, 0);
			int nId = intent.getIntExtra(CustomIntent.EXTRA_ID, -1);
			int role = intent.getIntExtra(CustomIntent.REQUEST_ROLE, -1);

			// Same extras as the reject branch; only positiveClick differs.
			handleRequest(id, Call.NotificationType.values()[requestType], true, role);
			if (nId != -1)
			{
				NotifyHelper.getInstance().cancelNotification(nId);
			}
		}

		// Posted sticky, so subscribers that register later still receive the last action.
		EventBus.getDefault().postSticky(new EventNotificationStateChanged(action));
	}

	private void clearNotification(String id, boolean isChat)
	{
		AppLogger.i(TAG, "clearNotification " + id + ", is chat - " + isChat);

		// Removed from both the live notification storage and OfflineNotificationStorage, so both
		// stores drop the entry.
		VCEngine.getManagers().getData().getNotificationsStorage().onNotificationRemoved(id, isChat);
		OfflineNotificationStorage.getInstance(VCEngine.appInfo().getAppCtx()).onNotificationRemoved(id, isChat);
	}

	public void reply(Intent intent, boolean isPushNotification)
	{
		// Null when the intent carries no RemoteInput results; nothing is sent in that case.
		Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
		if (remoteInput == null)
		{
			return;
		}
		String replyText = null;
		replyText = remoteInput.getString(CustomIntent.KEY_TEXT_REPLY);

		String chatId = intent.getStringExtra(CustomIntent.EXTRA_ID);

		// Sends only when both the typed text and EXTRA_ID are non-null and non-empty. Otherwise
		// the reply is dropped without a log, and no close event is posted.
		boolean sendMessageResult = replyText != null && !replyText.isEmpty() && chatId != null && !chatId.isEmpty();
		if (sendMessageResult)
		{
			// Whether the chat is a group or one-to-one is derived from the chat id alone, through
			// ChatManagerHelper.isP2PChat.
			boolean isGroup = !ChatManagerHelper.isP2PChat(chatId);
			MessageSender.getInstance().sendTxtMessage(chatId, replyText, isGroup);
			if (isPushNotification)
			{
				EventBus.getDefault().post(new EventCloseApp(false));
			}
		}
	}

	public void markAsRead(Intent intent)
	{
		String id = intent.getStringExtra(CustomIntent.EXTRA_ID);
		// Two read paths, chosen by getChatState(). When it returns 2, read markers are changed
		// item by item; otherwise the page is marked read as a whole and an unread update event is
		// posted.
		if (JniChatManager.getChatState() == 2)
		{
			String chatId = null;
			// If PeerIdChat returns a non-empty peer id, that id becomes the chat id; a null or
			// empty result means the notification id is used directly.
			String peerId = JniChatManager.GetInstance().PeerIdChat(id);

			if (peerId != null && !peerId.isEmpty())
			{
				chatId = peerId;
			} else
			{
				chatId = id;
			}

			// Asks for at most NOTIFICATION_MAX_MESSAGE_COUNT (6) of the latest items and calls
			// ChangeReadMarker for each, in the order they are returned.
			JniChatItem[] updMsgItems = JniChatManager.GetInstance().GetLastItems(chatId, NOTIFICATION_MAX_MESSAGE_COUNT);
			for (JniChatItem msg : updMsgItems)
			{
				JniChatManager.GetInstance().ChangeReadMarker(chatId, msg.id);
			}
		} else
		{
			JniChatManager.GetInstance().SetReadDoneForPageId(id);
			EventBus.getDefault().post(new EventUnreadChatUpdated(id, id, true));
		}
		// Runs after both paths: the chat notification is removed and EventCloseApp(false) is
		// posted.
		VCEngine.getManagers().getData().getNotificationsStorage().removeNotification(id, true);
		EventBus.getDefault().post(new EventCloseApp(false));
	}

	/**
	 * Public and static, so it can be called without a service instance. int_role is only read for
	 * ROLE_INVITATION and ROLE_REQUEST.
	 */
	public static void handleRequest(String peerId, Call.NotificationType dialogType, boolean positiveClick, int int_role)
	{
		// Answered here, the request is not asked again on the call screen.
		PeerConferenceNotificationQueue.getInstance().removeNotificationIfNeed(peerId, dialogType.ordinal());
		switch (dialogType)
		{
			case ENTRY_REQUEST:
				if (positiveClick)
				{
					// Accepting an entry request invites the peer with false as the second
					// argument; declining rejects it with REJECTED_BY_PARTICIPANT.
					VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(peerId, false);
				} else
				{
					VCEngine.getManagers().getAppLogic().getJniManager().RejectPeer(peerId, RejectCause.REJECTED_BY_PARTICIPANT);
				}
				break;
			case RECORD_REQUEST:
				if (positiveClick)
				{
					// Each record decision is sent to the JNI manager and also posted on the
					// EventBus for subscribers.
					VCEngine.getManagers().getAppLogic().getJniManager().AcceptRecordRequest(peerId);
					EventBus.getDefault().post(new EventOnAcceptRecordRequest(peerId));
				} else
				{
					VCEngine.getManagers().getAppLogic().getJniManager().RejectRecordRequest(peerId);
					EventBus.getDefault().post(new EventOnRejectRecordRequest(peerId));
				}
				break;
			case ROLE_INVITATION:
			case ROLE_REQUEST:
				JniParticipantRole role = JniParticipantRole.FromInt(int_role);
				// Invitations and requests share this path; declining either one is answered with
				// RIA_PARTICIPANT_ABSENT.
				JniRoleInquiryAnswer answer = positiveClick ? JniRoleInquiryAnswer.RIA_POSITIVE:JniRoleInquiryAnswer.RIA_PARTICIPANT_ABSENT;
				VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(peerId,role,answer);
				break;
			// Any other type gets only the queue removal done before the switch.
			default:
				break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	    AppLogger.d( TAG, "onDestroy" );
	}
}
