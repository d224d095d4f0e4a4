package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.events.CustomIntent;
import com.vc.gui.activities.call.Call;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J22: a number given by a call_phone link, or typed on the dialer's keypad, is called. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialerTest {
    @Test
    public void givenAndTypedNumbersAreCalled() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        Intent given = new Intent(main, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER))
                .setData(Uri.parse("tel:+1 555 0101")).putExtra(CustomIntent.IS_DEEP_LINK_INTENT, true);
        Activity call = Boot.follow(given);
        assertTrue(call instanceof Call);
        assertEquals("#tel:+15550101", cm.getInterlocutorId());
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();

        Activity dialer = Boot.follow(new Intent(main, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER)));
        Boot.screenshot(dialer, "dialer");
        for (char digit : "15550101".toCharArray())
            Boot.tap(dialer.findViewById(dialer.getResources().getIdentifier("dialerButton" + digit, "id", dialer.getPackageName())));
        dialer.findViewById(R.id.call_btn).performClick();
        call = Boot.followFrom(dialer);
        assertTrue(call instanceof Call);
        assertEquals("#tel:15550101", cm.getInterlocutorId());
        assertEquals(CallState.CONFERENCE, cm.getCallState());
    }
}
