/*
 * Runs four server, name and password sets through one login screen in turn. Each failure is
 * checked through the error set on a field or in the error description. The last, valid set must
 * open the main screen showing the account's full name. submit fills all three fields every time,
 * so no earlier input carries over.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;

import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in through the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void badInputStaysOnLoginScreenRightPasswordShowsMainScreenWithOwnName() {
        Activity login = Boot.start();

        submit(login, "localhost", "alice", "wrong-pass");
        // A wrong password puts the refusal text on the password field as its error.
        assertEquals(login.getString(R.string.login_refused), String.valueOf(((EditText) login.findViewById(R.id.et_password)).getError()));

        submit(login, "localhost", "", "alice-pass");
        assertEquals(login.getString(R.string.msg_empty_username_or_password), String.valueOf(((EditText) login.findViewById(R.id.et_login)).getError()));

        submit(login, "nowhere.invalid", "alice", "alice-pass");
        // The stand-in answers an unknown host with code 3, a bad server address.
        assertEquals("Bad server address", ((TextView) login.findViewById(R.id.tv_error_desc)).getText().toString());
        // None of the three failed attempts may have started another activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        submit(login, "localhost", "alice", "alice-pass");
        Activity shown = Boot.followFrom(login);
        assertTrue(shown instanceof MainActivity);
        assertEquals("Alice Martin", ((TextView) shown.findViewById(R.id.tv_my_name)).getText().toString());
    }

    /**
     * Calls Boot.idle after the click so the caller checks the screen only after the click's work
     * has run.
     */
    private static void submit(Activity login, String server, String name, String password) {
        ((EditText) login.findViewById(R.id.et_server)).setText(server);
        ((EditText) login.findViewById(R.id.et_login)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Boot.idle();
    }
}
