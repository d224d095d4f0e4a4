package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.data.enums.RejectCause;
import com.vc.gui.activities.MainActivity;
import com.vc.gui.views.ConferenceButton;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;
import com.vc.service.NotificationActionService;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/**
 * Incoming calls and their notifications: bob's queued calls ring hugo in a notification; its reject sends the
 * cause, its answer joins and asks for the microphone permission that hugo has not given; a call that rings out
 * posts a missed-call notification, which clearing forgets, and whose Call action calls back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingCallTest {
    private static final int CALL_NOTIFICATION = 435;

    @Test
    public void ringingCallIsRejectedAnsweredAndMissedFromNotifications() throws Exception {
        Application app = (Application) Boot.context();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shown = shadowOf(notifications);
        Activity main = Boot.login("localhost", "hugo", "hugo-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        assertEquals(CallState.RECEIVE_CALL, cm.getCallState());
        Notification ringing = shown.getNotification(CALL_NOTIFICATION);
        assertEquals(app.getString(R.string.incoming_video_call), ringing.extras.getString(Notification.EXTRA_TEXT));

        ringing.actions[0].actionIntent.send();
        Boot.idle();
        assertEquals(RejectCause.REJECTED_BY_PARTICIPANT, StandInServer.get().calls.lastRejectCause);

        // The next call rings on the call screen's panel; the popup that asks for the microphone shows above its buttons.
        Activity incoming = Boot.followFrom(main);
        assertEquals(CallState.RECEIVE_CALL, cm.getCallState());
        View panel = ((ViewGroup) incoming.findViewById(R.id.rl_call)).getChildAt(0);
        assertAbove(askedForMic(app), panel, incoming, "mic-permission-incoming");
        shown.getNotification(CALL_NOTIFICATION).actions[1].actionIntent.send();
        Activity call = Boot.followFrom(incoming);
        assertTrue(call instanceof Call);
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        assertNull(shown.getNotification(CALL_NOTIFICATION));
        // Without the microphone permission the answered call says so; its button opens the app's settings.
        PopupWindow ask = askedForMic(app);
        assertAbove(ask, call.findViewById(R.id.footer), call, "mic-permission-call");
        ask.getContentView().findViewById(R.id.button).performClick();
        shadowOf(call).receiveResult(settings(call), Activity.RESULT_CANCELED, null);
        // A tap on Mic without it asks again; the permission granted in the settings reaches the microphone.
        call.findViewById(R.id.mic).performClick();
        Boot.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.no_mic).getVisibility());
        askedForMic(app).getContentView().findViewById(R.id.button).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(call).receiveResult(settings(call), Activity.RESULT_CANCELED, null);
        Boot.idle();
        ConferenceButton mic = call.findViewById(R.id.mic);
        assertEquals(View.GONE, call.findViewById(R.id.no_mic).getVisibility());
        assertFalse(mic.isDisabled());
        mic.performClick();
        Boot.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.no_mic).getVisibility());
        assertTrue(mic.isDisabled());
        // Without the camera permission a Camera tap asks for it and leaves the camera as it shows.
        ConferenceButton cam = call.findViewById(R.id.cam);
        boolean camShown = cam.isDisabled();
        cam.performClick();
        Boot.idle();
        assertEquals(camShown, cam.isDisabled());
        assertEquals(app.getString(R.string.conference_cam_permission_request), ((TextView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.description)).getText().toString());
        // The settings pages shown are not the app's screens.
        shadowOf(app).clearNextStartedActivities();
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StatusBarNotification missed = missedCall(notifications);
        assertEquals(app.getString(R.string.msg_missed_call), lastMessage(missed));
        // The user swipes it away: the system cancels it and fires its delete intent.
        notifications.cancel(missed.getId());
        shadowOf(app).clearStartedServices();
        missed.getNotification().deleteIntent.send();
        Intent clear = shadowOf(app).getNextStartedService();
        assertEquals(NotificationActionService.class.getName(), clear.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationActionService.class, clear).create().handleIntent();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StatusBarNotification missedAgain = missedCall(notifications);
        assertEquals(app.getString(R.string.msg_missed_call), lastMessage(missedAgain));

        // Its Call action calls bob back.
        missedAgain.getNotification().actions[1].actionIntent.send();
        InConference.permitted(Boot.followFrom(main));
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        assertEquals("bob", StandInServer.get().shortId(cm.getInterlocutorId()));
    }

    @Test
    public void callFromAContactRingsWhenUnknownCallersAreBlocked() throws Exception {
        Application app = (Application) Boot.context();
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Activity main = Boot.login("localhost", "hugo", "hugo-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        assertTrue(Boot.until(() -> Boot.shown(main, "Bob Stone") != null));
        // In the settings hugo takes calls only from his contacts; bob, who calls, is one of them.
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS_SCREEN);
        Activity settings = Boot.followFrom(main);
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putBoolean(app.getString(R.string.pr_cb_key_receive_calls_only_from_my_contacts), true).apply();
        settings.finish();
        shown.getNotification(CALL_NOTIFICATION).actions[0].actionIntent.send();
        Boot.idle();
        // Bob's next call still rings.
        Boot.followFrom(main);
        assertEquals(CallState.RECEIVE_CALL, cm.getCallState());
        assertEquals(app.getString(R.string.incoming_video_call),
                shown.getNotification(CALL_NOTIFICATION).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The shown popup that asks for the microphone. */
    private static PopupWindow askedForMic(Application app) throws Exception {
        Boot.idle();
        PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.conference_mic_permission_request),
                ((TextView) ask.getContentView().findViewById(R.id.description)).getText().toString());
        return ask;
    }

    /** The popup shows whole in the window, above the controls of the screen's panel; drawn into target/screens/NAME.png. */
    private static void assertAbove(PopupWindow popup, View controls, Activity screen, String name) throws Exception {
        Boot.screenshot(screen, popup, name);
        int top = ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
        int[] at = new int[2];
        controls.getLocationInWindow(at);
        assertTrue(controls.isShown() && controls.getHeight() > 0);
        assertTrue(top >= 0 && top + popup.getContentView().getRootView().getHeight() <= at[1]);
    }

    /** The app's settings page that the call screen opened for a result. */
    private static Intent settings(Activity call) {
        Intent settings = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        return settings;
    }

    /** The missed-call notification: the one in messaging style. */
    private static StatusBarNotification missedCall(NotificationManager notifications) {
        for (StatusBarNotification n : notifications.getActiveNotifications())
            if (NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n.getNotification()) != null)
                return n;
        return null;
    }

    private static String lastMessage(StatusBarNotification n) {
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n.getNotification()).getMessages().get(0).getText().toString();
    }
}
