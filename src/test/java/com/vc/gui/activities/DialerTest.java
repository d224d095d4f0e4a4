/*
 * Checks two ways of placing a phone call. A contacts provider is registered under
 * "com.android.contacts" and returns one DATA4 value. DeepLinkSchemeHelper is opened on a contacts
 * data URI, and the service it starts is run by hand, which leads to the call screen. The dialer
 * is then opened through the app's activity switcher, where digits are typed, the last is deleted
 * and the call button is pressed. The conference manager's interlocutor id and call state show
 * what each call dialled.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.gui.activities.call.Call;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A number given by a contact's call_phone link, or typed on the dialer's keypad, is called. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialerTest {
    @Test
    public void givenAndTypedNumbersAreCalled() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        // Built under "com.android.contacts" so that the helper's query of the contacts data URI
        // reaches ContactsApp.
        Robolectric.buildContentProvider(ContactsApp.class).create("com.android.contacts");
        Activity helper = Boot.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/1")).setClass(main, DeepLinkSchemeHelper.class));
        // The helper's started service is only recorded, so it is created and its start command
        // run here; Boot.followFrom then follows what the service opened.
        Robolectric.buildService(ExternalSchemeHelperService.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Boot.idle();
        Activity call = Boot.followFrom(helper);
        assertTrue(call instanceof Call);
        // "+1 555 0101" from the provider becomes "#tel:+15550101": spaces dropped, plus kept,
        // "#tel:" prefixed.
        assertEquals("#tel:+15550101", cm.getInterlocutorId());
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        // Ends the first call before the dialer places the second.
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();

        Activity dialer = Boot.follow(new Intent(main, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER)));
        // Each key's view id is looked up by the name "dialerButton" plus the digit; nine digits
        // are typed.
        for (char digit : "155501019".toCharArray())
            Boot.tap(dialer.findViewById(dialer.getResources().getIdentifier("dialerButton" + digit, "id", dialer.getPackageName())));
        // Deleting one symbol drops the trailing 9, leaving "15550101".
        dialer.findViewById(R.id.btnDeleteSymbol).performClick();
        Boot.screenshot(dialer, "dialer");
        // The last row's keys line up as the others do.
        assertEquals(titleMiddle(dialer, R.id.dialerButton0), titleMiddle(dialer, R.id.dialerButtonAsterisk));
        assertEquals(titleMiddle(dialer, R.id.dialerButton0), titleMiddle(dialer, R.id.dialerButtonSharp));
        dialer.findViewById(R.id.call_btn).performClick();
        call = Boot.followFrom(dialer);
        assertTrue(call instanceof Call);
        // The typed number has no plus, so the id is "#tel:15550101".
        assertEquals("#tel:15550101", cm.getInterlocutorId());
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        // The call is titled with the number as the dialer showed it.
        assertEquals("15550101", ((TextView) call.findViewById(R.id.tv_display_name)).getText().toString());
    }

    /** How far down the screen the middle of the key's title is. */
    private static int titleMiddle(Activity dialer, int key) {
        View title = dialer.findViewById(key).findViewById(R.id.buttonTitle);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        // Top plus half the height: a title at y 1500 that is 40 pixels high gives 1520.
        return at[1] + title.getHeight() / 2;
    }

    /** The phone's contacts app: the row of a contact's "call phone" action, as this app's link. */
    public static class ContactsApp extends Boot.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the URI, projection or selection, the cursor has the single column DATA4
            // and one row.
            MatrixCursor row = new MatrixCursor(new String[]{"DATA4"});
            // The value carries a call_phone parameter whose number contains spaces, which the
            // first call dials as +15550101.
            row.addRow(new Object[]{"&call_phone=+1 555 0101"});
            return row;
        }
    }
}
