/*
 * Logs alice in, places a call to conference \\c\\1000002 and checks that she starts in its
 * waiting room. One second of main-looper time later she is in, and the camera area's contents
 * change. It then shows the waiting-room close dialog on the Call activity, picks the
 * disconnect-all option and confirms it. Each step is followed by Boot.idle so that queued
 * main-thread work has run before the next assertion.
 */
package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.fragments.ConferencePageFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.VCEngine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A room with a waiting room keeps alice waiting until its owner, who knows her, lets her in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitingRoomTest {
    @Test
    public void joinerWaitsUntilTheOwnerLetsHerIn() throws Exception {
        // The call below is placed from the activity returned here, so the login has to come
        // first.
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        ContactActions.makeCallConfirm(main, "\\c\\1000002", false, true);
        // Drains queued work so that the Call activity has been started before followFrom looks
        // for it.
        Boot.idle();
        // The cast throws ClassCastException, failing the test, if the call opened some other
        // activity.
        Call call = (Call) Boot.followFrom(main);
        // The page is found by the tag it was added with; a null here fails at the vgCamera read
        // below.
        ConferencePageFragment page = (ConferencePageFragment) call.getSupportFragmentManager().findFragmentByTag("CONFERENCE_PAGE");
        // No looper time has passed yet, so the engine must still report waiting.
        assertTrue(VCEngine.getManagers().getAppLogic().getConferenceManager().AmIInWaitingRoom());
        TextView empty = page.vgCamera.findViewById(R.id.empty_text);
        // While she waits, the camera area shows the waiting-room text in its empty view instead
        // of peer cells.
        assertEquals(call.getString(R.string.you_are_now_in_waiting_room), empty.getText().toString());
        Boot.screenshot(call, "waiting-room");

        // Runs the delayed tasks due within one second; admission must fall in that window or the
        // next assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Boot.idle();
        assertEquals(false, VCEngine.getManagers().getAppLogic().getConferenceManager().AmIInWaitingRoom());
        // Once she is admitted the camera area holds two children, so a layout change that adds or
        // drops a view here breaks this check.
        assertEquals(2, page.vgCamera.getChildCount());

        // The close dialog's radio buttons sit in their group: the one tapped is the one checked.
        com.vc.gui.dialogs.WaitingRoomCloseDialog close = new com.vc.gui.dialogs.WaitingRoomCloseDialog();
        close.show(call.getSupportFragmentManager(), "WAITING_ROOM_CLOSE");
        // Lets the fragment transaction commit; before that getDialog returns null.
        Boot.idle();
        android.app.Dialog dialog = close.getDialog();
        // Clicks the button itself rather than calling setChecked on the group, so the group's own
        // checking logic is exercised.
        dialog.findViewById(R.id.radio_disconnect_all).performClick();
        assertEquals(R.id.radio_disconnect_all, ((android.widget.RadioGroup) dialog.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        // The other option is cleared only if both buttons belong to the same RadioGroup.
        assertEquals(false, ((android.widget.RadioButton) dialog.findViewById(R.id.radio_invite_all)).isChecked());
        // Ends drawable state animations so the screenshot shows the checked state rather than a
        // frame taken part way through.
        dialog.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Boot.screenshot(dialog.getWindow().getDecorView(), "waiting_room_close");
        dialog.findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        // Confirming dismisses the dialog; after idle the fragment holds no dialog.
        assertEquals(null, close.getDialog());
    }
}
