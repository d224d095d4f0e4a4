package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.contacts.MyProfile;
import com.vc.events.ShortcutHelper;
import com.vc.gui.fragments.ChatFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J6: the address book after login, search, add/remove and groups, through the main screen; J23: the launcher shortcuts that adding publishes. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Test
    public void bookWithStatusesSearchAddRemoveAndGroupDelete() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        assertTrue(Boot.until(() -> Boot.shown(main, "Carol White") != null && Boot.shown(main, "Team ( 1/1 ) ") != null));
        assertNotNull(Boot.shown(main, "Bob Stone"));
        assertNotNull(Boot.shown(main, "Online"));
        assertNotNull(Boot.shown(main, "Busy"));

        EditText search = main.findViewById(R.id.et_search);
        search.setText("zzz");
        assertTrue(Boot.until(() -> !MyProfile.getSearchHandler().isInProgress()));
        Thread.sleep(100);
        Boot.idle();
        assertNull(Boot.shown(main, "Bob Stone"));
        assertNull(Boot.shown(main, "Dave Green"));

        search.setText("ave gr");
        assertTrue(Boot.until(() -> Boot.shown(main, "Dave Green") != null));
        row(Boot.shown(main, "Dave Green")).performClick();
        Boot.shown(main, "Add").performClick();
        search.setText("");
        assertTrue(Boot.until(() -> Boot.shown(main, "Dave Green") != null));

        row(Boot.shown(main, "Carol White")).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Carol White") == null));

        row(Boot.shown(main, "Team ( 1/1 ) ")).performLongClick();
        Boot.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Team ( 1/1 ) ") == null));
        assertNotNull(Boot.shown(main, "Bob Stone"));

        // J23: adding Dave published the launcher shortcuts: the conference's and the recent chat's open their screens.
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(ShortcutHelper.SHORTCUT_CONFERENCE_ID, shortcuts.get(1).getId());
        Activity chat = Boot.follow(shortcuts.get(0).getIntent());
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.main_chat_container) instanceof ChatFragment);
        assertTrue(Boot.follow(shortcuts.get(1).getIntent()) instanceof ConferenceActions);
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }
}
