package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.VadDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.ConferenceRoleView;
import com.vc.model.VCEngine;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Joins by id are checked by the server; in a role conference the podium and VAD switches show; the owner ends it; a leader's podium offer is accepted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceRolesTest {
    @Test
    public void unknownIdIsRefusedAndPodiumAndVadChangesShowInOwnRoom() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        ContactActions.makeCallConfirm(main, "\\c\\9999999", false, true);
        Boot.idle();
        assertEquals(main.getString(R.string.conference_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle());

        // alice's room of the data file, joined by id: a role conference where she leads from the podium
        ContactActions.makeCallConfirm(main, "\\c\\1000001", false, true);
        Boot.idle();
        Call call = (Call) Boot.followFrom(main);
        ConferenceRoleView role = call.findViewById(R.id.role_view);
        TextView status = role.findViewById(R.id.status_text);
        assertEquals(View.VISIBLE, role.getVisibility());
        assertEquals(call.getString(R.string.role_on_podium), status.getText().toString());

        role.findViewById(R.id.btn_leave_podium).performClick();
        Boot.idle();
        assertFalse(MyProfile.GetInfo().IsOnPodium());
        assertEquals(call.getString(R.string.role_out_podium), status.getText().toString());
        Boot.screenshot(call, "podium-panel");
        role.findViewById(R.id.btn_go_podium).performClick();
        Boot.idle();
        assertTrue(MyProfile.GetInfo().IsOnPodium());
        assertEquals(call.getString(R.string.role_on_podium), status.getText().toString());

        // speaker detection on: no podium panel any more; closed with back, the dialog stays closed when the screen turns
        InConference.pickMore(call, R.integer.menu_switch_vad);
        ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG)).getDialog().cancel();
        Boot.idle();
        call = (Call) Boot.recreate();
        assertNull(call.getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG));
        InConference.pickMore(call, R.integer.menu_switch_vad);
        // turned while it is shown, the screen brings the dialog back with its title
        call = (Call) Boot.recreate();
        role = call.findViewById(R.id.role_view);
        DialogFragment vad = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG);
        Boot.screenshot(vad.getDialog().getWindow().getDecorView(), "vad-dialog");
        assertEquals(call.getString(R.string.role_to_vad_dialog_title), ((TextView) vad.getDialog().findViewById(R.id.title)).getText().toString());
        vad.getDialog().findViewById(R.id.positive_button).performClick();
        Boot.idle();
        assertTrue(VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector());
        assertEquals(View.GONE, role.getVisibility());

        // the owner ends the conference for everyone
        call.hangupClick();
        Boot.idle();
        Dialog hangup = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag("HANGUP_DIALOG_FRAGMENT")).getDialog();
        hangup.findViewById(R.id.positive_button_moderator1).performClick();
        hangup.findViewById(R.id.positive_button_moderator2).performClick();
        Boot.idle();
        assertTrue(call.isFinishing());
        assertEquals(java.util.Collections.emptyList(), StandInServer.get().conferences().inRoom("1000001"));

        // in bob's role room alice listens; bob offers her the podium, and she accepts in the dialog
        ContactActions.makeCallConfirm(main, "\\c\\1000004", false, true);
        Boot.idle();
        Call lecture = (Call) Boot.followFrom(main);
        assertFalse(MyProfile.GetInfo().IsOnPodium());
        assertTrue(StandInServer.get().conferences().offerPodium("bob"));
        Boot.idle();
        Dialog offer = ((DialogFragment) lecture.getSupportFragmentManager().findFragmentByTag(lecture.getString(R.string.tag_alert_dialog))).getDialog();
        assertEquals(lecture.getString(R.string.invitation_to_take_podium), ((TextView) offer.findViewById(R.id.text)).getText().toString());
        Boot.screenshot(offer.getWindow().getDecorView(), "podium-offer");
        offer.findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        assertTrue(MyProfile.GetInfo().IsOnPodium());

        // off again; away from the screen the offer comes as a notification, accepted there
        lecture.findViewById(R.id.role_view).findViewById(R.id.btn_leave_podium).performClick();
        Boot.idle();
        assertFalse(MyProfile.GetInfo().IsOnPodium());
        Boot.background();
        assertTrue(StandInServer.get().conferences().offerPodium("bob"));
        Boot.idle();
        Boot.act(Boot.notification(null, R.string.invitation_to_take_podium), 1);
        Boot.foreground();
        assertTrue(MyProfile.GetInfo().IsOnPodium());
    }
}
