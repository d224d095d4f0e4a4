/*
 * Walks from the contact list to a contact's profile and checks its name, its status and that its
 * chat button is shown. It then opens the own profile through menu item 3, saves a new name and
 * reopens the profile. The saved name must appear both in the reopened profile and in the main
 * screen's header, so one save has to reach both places.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** A contact's profile and the own profile's name change, through the main screen's menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    @Test
    public void contactProfileShownAndOwnNameChangeKept() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        // The contact list may fill some time after login, so the row is awaited before it is
        // used.
        assertTrue(Boot.until(() -> Boot.shown(main, "Bob Stone") != null));
        View row = Boot.shown(main, "Bob Stone");
        // The shown text view sits inside the row; climbing parents until the RecyclerView is the
        // parent yields the list item itself, which takes the click.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        Boot.shown(main, "Profile").performClick();
        Activity bob = Boot.followFrom(main);
        assertEquals("Bob Stone", ((TextView) bob.findViewById(R.id.et_profile_name)).getText().toString());
        assertEquals("Online", ((TextView) bob.findViewById(R.id.tv_profile_status)).getText().toString());
        assertTrue(bob.findViewById(R.id.btn_profile_chat).isShown());
        Boot.screenshot(bob, "profile_contact");

        main.onOptionsItemSelected(new RoboMenuItem(3));
        Activity mine = Boot.followFrom(main);
        EditText name = mine.findViewById(R.id.et_profile_name);
        assertEquals("Alice Martin", name.getText().toString());
        Boot.screenshot(mine, "profile_own");
        name.setText("Alice Brown");
        mine.findViewById(R.id.btn_profile_save).performClick();
        Boot.idle();
        // The first own-profile screen is finished so the second menu selection opens a fresh one
        // that reads the saved name.
        mine.finish();

        main.onOptionsItemSelected(new RoboMenuItem(3));
        Activity reopened = Boot.followFrom(main);
        assertEquals("Alice Brown", ((TextView) reopened.findViewById(R.id.et_profile_name)).getText().toString());
        assertEquals("Alice Brown", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
    }
}
