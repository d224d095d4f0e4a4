package com.vc.data.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.service.NotificationActionService;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** J17: the app-status notification from AppStatusWorker; a request to enter alice's room with a waiting room, in the background, rejected from its notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final int APP_STATUS_ID = 2312;

    @Test
    public void appStatusShownAndEntryRequestRejectedFromNotification() throws Exception {
        Application app = (Application) Boot.context();
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The user has turned on the status notification in the settings.
        new PreferencesManager(app).putShowAppStatusFlag(true);
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        long start = System.currentTimeMillis();
        while (shown.getNotification(APP_STATUS_ID) == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            Boot.idle();
        }
        assertEquals(app.getString(R.string.msg_notification_status_online),
                shown.getNotification(APP_STATUS_ID).extras.getString(Notification.EXTRA_TEXT));

        // alice is in her own room with a waiting room; in the background, bob's client asks to enter it.
        ContactActions.makeCallConfirm(main, "\\c\\1000003", false, true);
        Boot.idle();
        Boot.followFrom(main);
        Boot.background();
        assertTrue(StandInServer.get().conferences().joinAs("bob", "1000003"));
        Boot.idle();
        Notification request = entryRequest(app, shown);
        assertNotNull(request);
        assertEquals(app.getString(R.string.btn_reject), request.actions[0].title.toString());

        request.actions[0].actionIntent.send();
        Intent reject = shadowOf(app).getNextStartedService();
        assertEquals(NotificationActionService.class.getName(), reject.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationActionService.class, reject).create().handleIntent();
        assertNull(entryRequest(app, shown));
    }

    private static Notification entryRequest(Context ctx, ShadowNotificationManager shown) {
        for (Notification n : shown.getAllNotifications())
            if (ctx.getString(R.string.conference_entrance_request).equals(n.extras.getString(Notification.EXTRA_TEXT)))
                return n;
        return null;
    }
}
