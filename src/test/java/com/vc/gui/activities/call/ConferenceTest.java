package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.fragments.ConferencePageFragment;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** A conference created on the create-conference screen, joined by id, its people, invites and the leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceTest {
    @Test
    public void createdConferenceIsJoinedByIdListsItsPeopleAndEndsOnLeaving() throws Exception {
        Call call = InConference.created();
        String id = FSM.GetConferenceId();
        assertTrue(VCEngine.getManagers().getAppLogic().getConferenceManager().isConferenceOwner());
        assertFalse(id.isEmpty());

        // carol's client joins by the new id; the page gets a window for her
        assertTrue(StandInServer.get().conferences().joinAs("carol", id));
        Boot.idle();
        ConferencePageFragment page = (ConferencePageFragment) call.getSupportFragmentManager().findFragmentByTag("CONFERENCE_PAGE");
        assertEquals(1, page.vgCamera.getChildCount());
        assertTrue(ParticipantsStorage.INSTANCE.getParticipantsInConference().contains("carol@localhost/1"));

        // bob is invited from the add-participants panel and comes in
        call.findViewById(R.id.iv_add_participant).performClick();
        Boot.idle();
        View bobRow = ((RecyclerView) call.getSupportFragmentManager().findFragmentByTag("ADD_USERS").getView()).getChildAt(0);
        assertEquals("Bob Stone", ((TextView) bobRow.findViewById(R.id.tv_title)).getText().toString());
        bobRow.performClick();
        Boot.idle();
        assertTrue(ParticipantsStorage.INSTANCE.getParticipantsInConference().contains("bob@localhost/1"));
        assertEquals(2, page.vgCamera.getChildCount());
        Boot.screenshot(call, "conference");

        // leaving from the hang-up dialog ends the conference here and closes the screen
        // the owner's hang-up dialog: leave, or end for all after a second step
        call.hangupClick();
        Boot.idle();
        // turned while it is shown, the screen brings the dialog back
        call = (Call) Boot.recreate();
        android.app.Dialog hangup = ((androidx.fragment.app.DialogFragment) call.getSupportFragmentManager()
                .findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG)).getDialog();
        Boot.screenshot(hangup.getWindow().getDecorView(), "hangup-owner");
        hangup.findViewById(R.id.positive_button_moderator1).performClick();
        Boot.screenshot(hangup.getWindow().getDecorView(), "hangup-owner-end");
        hangup.findViewById(R.id.cancel_button_moderator2).performClick();
        Boot.idle();
        InConference.leave(call);
        assertTrue(call.isFinishing());
        assertTrue(VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle());
        assertEquals("", FSM.GetConferenceId());
        assertEquals(Arrays.asList("carol", "bob"), StandInServer.get().conferences().inRoom(id));

        // the create-conference screen again: none of the last conference's people are listed or invited
        android.app.Activity create = Boot.follow(new android.content.Intent(Boot.context(),
                VCEngine.appInfo().getActivity(com.vc.model.ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS)));
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.lv_chat_contacts)).getAdapter().getItemCount());
        create.findViewById(R.id.btn_start_conference).performClick();
        Boot.idle();
        assertEquals(Arrays.asList("alice"), StandInServer.get().conferences().inRoom(FSM.GetConferenceId()));
    }
}
