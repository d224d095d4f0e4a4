/*
 * Logs in as alice and waits for the chat notification carrying Bob's greeting. It then drives
 * NotificationActionService directly with the mark-as-read and reply intents that notification
 * holds. The chat id comes from the saved intent of the notification's first action, which also
 * carries the remote input used for the reply. Unread counts are read from JniChatManager. The
 * final check opens the chat through the notification's content intent and expects both the
 * greeting and the reply.
 */
package com.vc.data.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vc.app.Boot;
import com.vc.events.CustomIntent;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.service.NotificationActionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A data-file peer's waiting message posts a chat notification; mark-as-read reads the chat, its reply action sends the answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    @Test
    public void peerMessageNotifiesMarkedReadAndReplyIsSent() {
        Boot.login("localhost", "alice", "alice-pass");
        NotificationManager manager = (NotificationManager) Boot.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting happens later than login, so the helper is polled; it finds the notification by
        // message text, not by notification id.
        assertTrue(Boot.until(() -> chatNotification(manager) != null));
        Notification notification = chatNotification(manager);
        assertEquals("Bob Stone", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Marked as read from outside the app: the chat has nothing unread and its notification goes.
        String chatId = shadowOf(notification.actions[0].actionIntent).getSavedIntent().getStringExtra(CustomIntent.EXTRA_ID);
        // Bob's greeting and the file he sent.
        assertEquals(2, JniChatManager.GetInstance().GetNumberOfUnreadMessages(chatId));
        // The service is built with an explicit intent and its handler is called on the test
        // thread; the wait below then allows the unread count and the notification to catch up.
        Robolectric.buildIntentService(NotificationActionService.class, new Intent(Boot.context(), NotificationActionService.class)
                .setAction(CustomIntent.ACTION_CHAT_MARK_AS_READ).putExtra(CustomIntent.EXTRA_ID, chatId)).handleIntent();
        assertTrue(Boot.until(() -> JniChatManager.GetInstance().GetNumberOfUnreadMessages(chatId) == 0 && chatNotification(manager) == null));

        Notification.Action reply = notification.actions[0];
        // A copy of the saved intent, so adding the typed text as RemoteInput results leaves the
        // notification's own intent as it was. The action was taken from the notification fetched
        // before mark-as-read removed it.
        Intent replyIntent = new Intent(shadowOf(reply.actionIntent).getSavedIntent());
        Bundle text = new Bundle();
        text.putCharSequence(CustomIntent.KEY_TEXT_REPLY, "Yes, at five");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), replyIntent, text);
        Robolectric.buildIntentService(NotificationActionService.class, replyIntent).handleIntent();

        // The reply is waited for; the greeting is then expected to be shown already.
        Activity chat = Boot.follow(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Boot.until(() -> Boot.shown(chat, "Yes, at five") != null));
        assertNotNull(Boot.shown(chat, "Hi Alice, are you free for a call?"));
    }

    private static Notification chatNotification(NotificationManager manager) {
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            androidx.core.app.NotificationCompat.MessagingStyle style =
                    androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n.getNotification());
            // A null style, from a notification without MessagingStyle, ends the inner loop at
            // once, so such notifications are skipped.
            for (int i = 0; style != null && i < style.getMessages().size(); i++)
                if ("Hi Alice, are you free for a call?".contentEquals(style.getMessages().get(i).getText()))
                    return n.getNotification();
        }
        return null;
    }
}
