package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeruaStatus;
import com.vc.gui.dialogs.ProlongConferenceDialog;
import com.vc.gui.fragments.ConferencePageFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.FSM;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.service.NotificationActionService;
import com.vc.stub.engine.StandInConferences;
import com.vc.stub.engine.StandInServer;
import com.vc.utils.LibUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** In her own room alice prolongs it, answers podium requests (one refused from its notification) and recording requests (in their dialogs, one allowed from its notification), sees reactions counted and on the page and clears them, and removes a participant. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceRequestsTest {
    private static final String CAROL = "carol@localhost/1";
    private static final String BOB = "bob@localhost/1";

    @Test
    public void prolongingRequestsReactionsAndKickWork() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        ContactActions.makeCallConfirm(main, "\\c\\1000001", false, true);
        Boot.idle();
        Call call = (Call) Boot.followFrom(main);
        StandInConferences conferences = StandInServer.get().conferences();

        // the room ends in minutes: prolonged by a quarter of an hour from the dialog
        long expires = FSM.GetConferenceExpireTime().getTime();
        ProlongConferenceDialog prolong = (ProlongConferenceDialog) ShadowDialog.getLatestDialog();
        prolong.findViewById(R.id.tv_prolong_time_spinner).performClick();
        ListPopupWindow times = org.robolectric.Shadows.shadowOf((android.app.Application) Boot.context()).getLatestListPopupWindow();
        times.getListView().performItemClick(times.getListView().getAdapter().getView(0, null, times.getListView()), 0, 0);
        prolong.findViewById(R.id.btn_prolong).performClick();
        Boot.idle();
        assertEquals(expires + 900_000, FSM.GetConferenceExpireTime().getTime());

        // carol asks for the podium while the call screen is shown; alice lets her on from the request's dialog
        assertTrue(conferences.requestPodium("carol"));
        Boot.idle();
        assertEquals(1, ParticipantsStorage.INSTANCE.getParticipantsRequestCount());
        android.app.Dialog asking = request(call, "Carol White", R.string.request_to_take_podium);
        Boot.screenshot(asking.getWindow().getDecorView(), "conference-podium-request");
        asking.findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        assertTrue(LibUtils.getInstance().getInstanceInfo(CAROL).IsOnPodium());
        assertEquals(0, ParticipantsStorage.INSTANCE.getParticipantsRequestCount());

        // a long press on carol's cell opens her menu: her microphone is muted, then she is moved down from the podium
        pick(call, "Mute microphone");
        assertTrue(StandInServer.get().calls.commands.get("carol").contains("remote:mic_off"));
        assertFalse(participant(CAROL).GetDeviceStatus().CanSndAudio);
        pick(call, "Remove from podium");
        assertFalse(participant(CAROL).IsOnPodium());
        // her user details show her profile, not her instance's
        pick(call, "User details");
        Activity profile = Boot.followFrom(call);
        assertEquals("Carol White", ((TextView) profile.findViewById(R.id.et_profile_name)).getText().toString());
        assertEquals("carol@localhost", ((TextView) profile.findViewById(R.id.tv_profile_id)).getText().toString());
        Boot.screenshot(profile, "conference-user-details");
        Boot.back();

        // bob comes in and asks too; alice refuses, and no request stays counted
        assertTrue(conferences.joinAs("bob", FSM.GetConferenceId()));
        Boot.background();
        assertTrue(conferences.requestPodium("bob"));
        Boot.idle();
        // away from the screen, the request comes as a notification that names him
        assertNotNull(Boot.notification("Bob Stone", R.string.request_to_take_podium));
        assertEquals(1, ParticipantsStorage.INSTANCE.getParticipantsRequestCount());
        // refused from the notification, it is not asked again when the call screen is back
        NotificationActionService.handleRequest(BOB, Call.NotificationType.ROLE_REQUEST, false, JniParticipantRole.PR_PODIUM.ordinal());
        Boot.foreground();
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag(call.getString(R.string.tag_alert_dialog)));
        assertFalse(LibUtils.getInstance().getInstanceInfo(BOB).IsOnPodium());
        assertEquals(0, ParticipantsStorage.INSTANCE.getParticipantsRequestCount());

        // carol and bob ask to record; the requests wait for alice, asked one at a time: carol allowed, bob refused
        RecordingState recording = new ViewModelProvider(call).get(CallViewModel.class).getRecordingState();
        assertTrue(conferences.requestRecording("carol"));
        assertTrue(conferences.requestRecording("bob"));
        Boot.idle();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(CAROL, BOB)), recording.getRecordRequestParticipantList().getValue());
        request(call, "Carol White", R.string.record_request).findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        assertEquals(ConfRecordingState.RS_RECORDING, recording.getServerRecordingState().getValue());
        assertFalse(recording.getRecordRequestParticipantList().getValue().contains(CAROL));
        request(call, "Bob Stone", R.string.record_request).findViewById(R.id.negativeButton).performClick();
        Boot.idle();
        assertTrue(recording.getRecordRequestParticipantList().getValue().isEmpty());
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag(call.getString(R.string.tag_alert_dialog)));
        // away from the screen bob asks again: allowed from the notification, his client is told, and no dialog asks again
        Boot.background();
        assertTrue(conferences.requestRecording("bob"));
        Boot.idle();
        Boot.act(Boot.notification("Bob Stone", R.string.record_request), 1);
        assertEquals(Boolean.TRUE, conferences.recordAnswer("bob"));
        Boot.foreground();
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag(call.getString(R.string.tag_alert_dialog)));
        assertTrue(recording.getRecordRequestParticipantList().getValue().isEmpty());

        // reactions: alice's yes and bob's raised hand (his camera off, so he has no cell) are counted, then cleared
        assertTrue(conferences.cameraAs("bob", false));
        InConference.pickMore(call, R.integer.menu_reactions);
        View reactions = call.findViewById(R.id.reactions_view);
        assertEquals(View.VISIBLE, reactions.getVisibility());
        reactions.findViewById(R.id.yes_zone_send).performClick();
        conferences.reactAs("bob", LeruaStatus.LS_HAND);
        Boot.idle();
        // on the page, where neither alice nor bob has a cell, each rises as an avatar with the reaction
        ViewGroup page = ((ConferencePageFragment) call.getSupportFragmentManager().findFragmentByTag("CONFERENCE_PAGE")).vgCamera;
        assertEquals(3, page.getChildCount());
        assertEquals(R.drawable.ic_ls_yes, shadowOf(((ImageView) page.getChildAt(1).findViewById(R.id.reaction)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_ls_hand, shadowOf(((ImageView) page.getChildAt(2).findViewById(R.id.reaction)).getDrawable()).getCreatedFromResId());
        Boot.draw(page.getChildAt(2), "conference-reaction-avatar");
        // carol's applause flashes on her cell after a second
        conferences.reactAs("carol", LeruaStatus.LS_APPLAUD);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(R.drawable.ic_ls_applause, shadowOf(((ImageView) page.getChildAt(0).findViewById(R.id.reaction_image)).getDrawable()).getCreatedFromResId());
        Boot.screenshot(call, "conference-reaction-cell");
        assertEquals("1", ((TextView) reactions.findViewById(R.id.txt_yes_count)).getText().toString());
        assertEquals("1", ((TextView) reactions.findViewById(R.id.txt_hand)).getText().toString());
        reactions.findViewById(R.id.btn_reactions).performClick();
        Boot.screenshot(call, "conference-reactions");
        reactions.findViewById(R.id.yes_zone).performClick();
        Boot.screenshot(call, "conference-reactions-yes");
        reactions.findViewById(R.id.buttonBack).performClick();
        // the shared statistic counts each one under the reaction given
        reactions.findViewById(R.id.share_result).performClick();
        Boot.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_txt).performClick();
        String shared = shadowOf(call).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Yes: 33% (1)") && shared.contains("Raised hand: 33% (1)") && shared.contains("Applause: 33% (1)"));
        reactions.findViewById(R.id.clear_reaction).performClick();
        Boot.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        assertEquals("0", ((TextView) reactions.findViewById(R.id.txt_yes_count)).getText().toString());
        assertEquals("0", ((TextView) reactions.findViewById(R.id.txt_hand)).getText().toString());

        // carol is removed
        JniCommandManager.GetInstance().SendCommand(CAROL, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
        Boot.idle();
        assertFalse(ParticipantsStorage.INSTANCE.getParticipantsInConference().contains(CAROL));
    }

    /** The renderer reports a long press on carol's cell; the item with this title is picked in the menu it opens. */
    private static void pick(Call call, String title) throws java.io.IOException {
        JniCommandManager.GetInstance().OnLongTapDetected(CAROL, 120, 200, new android.graphics.Rect(0, 0, 240, 400));
        Boot.idle();
        DialogFragment menu = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("menu_dialog_18");
        assertEquals("Carol White", ((TextView) menu.getDialog().findViewById(R.id.menuDialogTitle)).getText().toString());
        Boot.screenshot(menu.getDialog().getWindow().getDecorView(), "conference-participant-menu");
        android.widget.ListView list = menu.getDialog().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.vc.gui.dialogs.menu.MenuDialogItem item = (com.vc.gui.dialogs.menu.MenuDialogItem) list.getAdapter().getItem(i);
            if (title.equals(item.getText())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, item.getId());
                Boot.idle();
                return;
            }
        }
        throw new AssertionError("No such item in the participant menu: " + title);
    }

    /** What the app was told of a participant. */
    private static com.vc.data.contacts.InstanceInfo participant(String realId) {
        for (com.vc.data.conference.ParticipantItem item : ParticipantsStorage.INSTANCE.getParticipants())
            if (item.getInfo() != null && realId.equals(item.getInfo().GetRealId()))
                return item.getInfo();
        throw new AssertionError("Not in the conference: " + realId);
    }

    /** The request's dialog shown on the call screen: titled with the person's name, saying what is asked. */
    private static android.app.Dialog request(Call call, String name, int textId) {
        DialogFragment shown = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag(call.getString(R.string.tag_alert_dialog));
        android.app.Dialog dialog = shown.getDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(call.getString(textId), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        return dialog;
    }
}
