/*
 * Logs in as alice and checks the contact list's names, statuses and group headers, then a group
 * created on the server side, search, adding found users, and deleting a contact and a group
 * through long-press confirmations. It also sorts by name and by status and follows the launcher
 * shortcuts the app published. Rows are found by climbing from the shown text to the
 * RecyclerView's direct child, and order is compared by the rows' on-screen y positions. Later
 * steps depend on earlier ones: Dave, added from the search, is what publishes the shortcuts, and
 * deleting the Team group still leaves Bob shown.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.contacts.MyProfile;
import com.vc.stub.engine.StandInServer;
import com.vc.events.ShortcutHelper;
import com.vc.gui.fragments.ChatFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The address book after login, search, add/remove, groups and sorting, through the main screen; the launcher shortcuts that adding publishes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {
    @Test
    public void bookWithStatusesSearchAddRemoveAndGroupDelete() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        assertTrue(Boot.until(() -> Boot.shown(main, "Carol White") != null && Boot.shown(main, "Team ( 1/1 ) ") != null));
        assertNotNull(Boot.shown(main, "Bob Stone"));
        assertNotNull(Boot.shown(main, "Online"));
        assertNotNull(Boot.shown(main, "Busy"));
        // A group made on the server for the account shows with its member.
        StandInServer.get().book.createGroup("Friends", "bob");
        assertTrue(Boot.until(() -> Boot.shown(main, "Friends ( 1/1 ) ") != null));

        EditText search = main.findViewById(R.id.et_search);
        search.setText("zzz");
        // "zzz" matches nobody. The test waits for the search handler to stop, sleeps briefly and
        // idles before checking that neither contact is shown.
        assertTrue(Boot.until(() -> !MyProfile.getSearchHandler().isInProgress()));
        Thread.sleep(100);
        Boot.idle();
        assertNull(Boot.shown(main, "Bob Stone"));
        assertNull(Boot.shown(main, "Dave Green"));

        // "ave gr" is a part of "Dave Green", so search matches inside names.
        search.setText("ave gr");
        assertTrue(Boot.until(() -> Boot.shown(main, "Dave Green") != null));
        // Tapping the found row offers an "Add" button; clearing the search then returns to the
        // book, where Dave now shows.
        row(Boot.shown(main, "Dave Green")).performClick();
        Boot.shown(main, "Add").performClick();
        search.setText("");
        assertTrue(Boot.until(() -> Boot.shown(main, "Dave Green") != null));

        // A long press opens a confirmation, and its positive button deletes the contact.
        row(Boot.shown(main, "Carol White")).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Carol White") == null));

        // The group's long press needs an idle pass before its confirmation is the latest dialog.
        row(Boot.shown(main, "Team ( 1/1 ) ")).performLongClick();
        Boot.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Team ( 1/1 ) ") == null));
        assertNotNull(Boot.shown(main, "Bob Stone"));

        // Sorting: by name the offline Amy comes first, by status the online Bob does.
        search.setText("amy");
        assertTrue(Boot.until(() -> Boot.shown(main, "Amy Grey") != null));
        row(Boot.shown(main, "Amy Grey")).performClick();
        Boot.shown(main, "Add").performClick();
        search.setText("");
        assertTrue(Boot.until(() -> Boot.shown(main, "Amy Grey") != null && Boot.shown(main, "Bob Stone") != null));
        // Smaller y means higher on screen, so with the default name order Amy's row is above
        // Bob's.
        assertTrue(top(main, "Amy Grey") < top(main, "Bob Stone"));
        // Menu item 2 opens the sorting dialog, where the name option starts checked.
        shadowOf(main).clickMenuItem(2);
        Boot.idle();
        Dialog sorting = ShadowDialog.getLatestDialog();
        RadioButton byName = sorting.findViewById(R.id.radio_name);
        assertTrue(byName.isChecked());
        Boot.screenshot(sorting.getWindow().getDecorView(), "sort-contacts");
        ((RadioButton) sorting.findViewById(R.id.radio_status)).performClick();
        // The two options are exclusive: choosing status unchecks name.
        assertFalse(byName.isChecked());
        assertTrue(Boot.until(() -> top(main, "Bob Stone") < top(main, "Amy Grey")));
        byName.performClick();
        assertTrue(Boot.until(() -> top(main, "Amy Grey") < top(main, "Bob Stone")));
        sorting.findViewById(R.id.btn_close).performClick();
        Boot.idle();
        assertFalse(sorting.isShowing());

        // Adding Dave published the launcher shortcuts: the conference's and the recent chat's open their screens.
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Shortcut 1 is the conference one and shortcut 0 the recent chat with Bob.
        assertEquals(ShortcutHelper.SHORTCUT_CONFERENCE_ID, shortcuts.get(1).getId());
        Activity chat = Boot.follow(shortcuts.get(0).getIntent());
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.main_chat_container) instanceof ChatFragment);
        Activity create = Boot.follow(shortcuts.get(1).getIntent());
        assertTrue(create instanceof ConferenceActions);
        // One header, the screen's own toolbar: the theme gives it no action bar.
        assertNull(((ConferenceActions) create).getSupportActionBar());
        Boot.screenshot(create, "create-conference");

        // The peer's shortcut given to the closed app opens the chat once the saved login is done.
        Boot.close();
        // The closed app has to finish the saved login before the chat fragment appears, hence the
        // wait below.
        Activity closed = Boot.follow(shortcuts.get(0).getIntent());
        assertTrue(Boot.until(() -> ((FragmentActivity) closed).getSupportFragmentManager().findFragmentById(R.id.main_chat_container) instanceof ChatFragment));
        assertEquals("Bob Stone", closed.getTitle().toString());
        assertTrue(closed.findViewById(R.id.btn_chat_show_attach_panel).isShown());
        Boot.screenshot(closed, "shortcut-closed");
    }

    /** Where the row with this text starts on the screen. */
    private static int top(Activity screen, String text) {
        int[] at = new int[2];
        // y of the row's top edge on screen.
        row(Boot.shown(screen, text)).getLocationOnScreen(at);
        return at[1];
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        // Climbs until the parent is a RecyclerView, giving the whole list row.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }
}
