package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.gui.dialogs.ToneDialingDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.ConferenceButton;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** J9: a contact's call action reaches a peer who accepts; in the call the timer runs, mic and camera mute, DTMF goes out, hang-up ends it. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    @Test
    public void acceptedCallRunsMutesSendsToneAndHangsUp() {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        ContactActions.makeCall(main, "bob@localhost", false, false);
        Activity permissions = Boot.followFrom(main);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        shadowOf(permissions.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Call call = (Call) Boot.followFrom(permissions);
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        assertTrue(((TextView) call.findViewById(R.id.tv_display_name)).getText().toString().toLowerCase().contains("bob"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", ((TextView) call.findViewById(R.id.tv_timer)).getText().toString());

        assertEquals(View.GONE, call.findViewById(R.id.no_mic).getVisibility());
        call.findViewById(R.id.mic).performClick();
        Boot.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.no_mic).getVisibility());
        ConferenceButton cam = call.findViewById(R.id.cam);
        cam.performClick();
        assertTrue(cam.isDisabled());

        call.findViewById(R.id.settings_btn).performClick();
        ListView more = call.findViewById(R.id.more_list);
        String tone = call.getResources().getStringArray(R.array.more_item_menu)[call.getResources().getInteger(R.integer.menu_tone)];
        for (int i = 0; i < more.getAdapter().getCount(); i++)
            if (more.getAdapter().getItem(i).toString().equals(tone))
                more.performItemClick(more.getAdapter().getView(i, null, more), i, more.getAdapter().getItemId(i));
        Boot.idle();
        DialogFragment keypad = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag(ToneDialingDialogFragment.TONE_DIALOG_TAG);
        Boot.tap(keypad.getDialog().findViewById(R.id.dialerButton5));
        assertEquals(List.of(ToneDialingDialogFragment.DTFM + "5"), StandInServer.get().calls.commands.get("bob"));

        call.findViewById(R.id.hangup).performClick();
        Boot.idle();
        assertEquals(CallState.IDLE, cm.getCallState());
        assertTrue(call.isFinishing());
    }
}
