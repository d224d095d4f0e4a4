package com.vc.data.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.call.Call;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.service.NotificationActionService;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The app-status notification from AppStatusWorker; a request to enter alice's room with a waiting room, in the background, rejected from its notification, one accepted there, and one made while the call screen is shown accepted in its dialog. */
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
        Boot.idle();
        assertFalse(StandInServer.get().conferences().inRoom("1000003").contains("bob"));

        // carol asks too; accepted from the notification, she is let in
        assertTrue(StandInServer.get().conferences().joinAs("carol", "1000003"));
        Boot.idle();
        entryRequest(app, shown).actions[1].actionIntent.send();
        Robolectric.buildIntentService(NotificationActionService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        Boot.idle();
        assertTrue(ParticipantsStorage.INSTANCE.getParticipantsInConference().contains("carol@localhost/1"));

        // answered from their notifications, neither request is asked again on the call screen; hugo's, made while it
        // is shown, is asked in a dialog with his name, and he is let in
        Call call = (Call) Boot.foreground();
        String tag = call.getString(R.string.tag_alert_dialog);
        assertNull(call.getSupportFragmentManager().findFragmentByTag(tag));
        assertTrue(StandInServer.get().conferences().joinAs("hugo", "1000003"));
        Boot.idle();
        Dialog asking = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertEquals("Hugo Park", ((TextView) asking.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.conference_entrance_request), ((TextView) asking.findViewById(R.id.text)).getText().toString());
        asking.findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        assertTrue(ParticipantsStorage.INSTANCE.getParticipantsInConference().contains("hugo@localhost/1"));
    }

    private static Notification entryRequest(Context ctx, ShadowNotificationManager shown) {
        for (Notification n : shown.getAllNotifications())
            if (ctx.getString(R.string.conference_entrance_request).equals(n.extras.getString(Notification.EXTRA_TEXT)))
                return n;
        return null;
    }
}
