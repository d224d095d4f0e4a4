/*
 * Makes calls as alice through the conference manager and reads each peer's call list from the
 * profile screen. It then clears the history from settings and checks both the local
 * call_history.db and the profile. The main looper is advanced by 65 seconds to give the first
 * call a known length. calls() opens and finishes a profile each time, and storedCalls() opens its
 * own read-only database handle for each count.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Each call made is kept by the server and listed on the peer's profile (a peer who rejects gives the code's message); settings clears it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallHistoryTest {
    @Test
    public void callsMadeAreListedOnThePeersProfileUntilCleared() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        cm.call(main, "bob@localhost", "", false);
        Activity call = Boot.followFrom(main);
        // 65 simulated seconds on the main looper make the call last 01:05, as the profile shows
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();
        cm.call(main, "dave@localhost", "", false);
        Boot.followFrom(main);
        assertEquals("Outgoing call 01:05", calls(main, "bob@localhost"));
        // dave rejects, so his entry shows the reject-cause text with 00:00. Neither string gets '
        // and more', so each profile lists exactly one call.
        assertEquals(main.getString(R.string.msg_call_reject_cause_1) + " 00:00", calls(main, "dave@localhost"));

        DeepLinkSchemeHelper.addPseudoMissedCall("carol@localhost");
        // Only this entry is counted in the local database; the calls to bob and dave are not kept
        // there.
        assertEquals(1, storedCalls());
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS_SCREEN);
        Activity settings = Boot.followFrom(main);
        Boot.clickPreference(settings, (PreferenceFragmentCompat) ((SettingsHoneycomb) settings).getSupportFragmentManager()
                .findFragmentById(android.R.id.content), R.string.pr_key_clear_call_history);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is polled because clearing may not be done when the click returns: at most 100
        // rounds of a 20 ms sleep and an idle, about two seconds.
        for (int i = 0; i < 100 && storedCalls() > 0; i++) {
            Thread.sleep(20);
            Boot.idle();
        }
        assertEquals(0, storedCalls());
        settings.finish();
        cm.call(main, "dave@localhost", "", false);
        Boot.followFrom(main);
        // A single fresh entry for dave shows that his earlier call is gone from the profile list
        // too.
        assertEquals(main.getString(R.string.msg_call_reject_cause_1) + " 00:00", calls(main, "dave@localhost"));
    }

    /** The newest call's type and duration as the peer's profile lists them; the only one when the list is a single call. */
    private static String calls(Activity from, String peerId) throws Exception {
        ContactActions.showProfile(from, peerId);
        Activity profile = Boot.followFrom(from);
        RecyclerView list = profile.findViewById(R.id.rv_user_calls);
        // The list fills after the profile opens, so it is polled for up to about two seconds
        // before the first row is read.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            Boot.idle();
        }
        Boot.screenshot(profile, "history");
        String newest = ((TextView) list.getChildAt(0).findViewById(R.id.call_type_tv)).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(R.id.call_duration_tv)).getText();
        profile.finish();
        // The suffix lets callers' equality checks prove the list held exactly one call.
        return list.getAdapter().getItemCount() == 1 ? newest : newest + " and more";
    }

    /** The calls kept in the app's own call-history database. */
    private static long storedCalls() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Boot.context().getDatabasePath("call_history.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "calls");
        } finally {
            db.close();
        }
    }
}
