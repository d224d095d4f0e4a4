package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.events.EventVideoDeviceError;
import com.vc.gui.dialogs.ToneDialingDialogFragment;
import com.vc.gui.views.ConferenceButton;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;
import com.vc.stub.engine.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A contact row's CALL entry reaches a peer who accepts; in the call the timer runs, mic and camera mute, DTMF goes out, hang-up ends it; an audio call's Camera makes it a video call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {
    @Test
    public void acceptedCallRunsMutesSendsToneAndHangsUp() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        // The video call in bob's call menu, and the type kept from the first call's question
        PopupWindow menu = callMenu(main);
        Boot.screenshot(menu.getContentView(), "contact-call-menu");
        menu.getContentView().findViewById(R.id.video_call).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        Boot.screenshot(ask.getWindow().getDecorView(), "default-call-type");
        ask.findViewById(R.id.btnSelect).performClick();
        Call call = InConference.permitted(Boot.followFrom(main));
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        assertEquals(CallState.CONFERENCE, cm.getCallState());
        assertTrue(((TextView) call.findViewById(R.id.tv_display_name)).getText().toString().toLowerCase().contains("bob"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", ((TextView) call.findViewById(R.id.tv_timer)).getText().toString());
        Boot.screenshot(call, "call");

        assertEquals(View.GONE, call.findViewById(R.id.no_mic).getVisibility());
        call.findViewById(R.id.mic).performClick();
        Boot.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.no_mic).getVisibility());
        // The video call's camera runs from its start, shown on; switched off, on and off again, it is what bob gets.
        ConferenceButton cam = call.findViewById(R.id.cam);
        assertTrue(Boot.until(() -> StandInServer.get().calls.videoSent && !cam.isDisabled()));
        cam.performClick();
        assertTrue(cam.isDisabled());
        assertTrue(Boot.until(() -> !StandInServer.get().calls.videoSent));
        cam.performClick();
        assertFalse(cam.isDisabled());
        assertTrue(Boot.until(() -> StandInServer.get().calls.videoSent));
        cam.performClick();
        assertTrue(cam.isDisabled());
        assertTrue(Boot.until(() -> !StandInServer.get().calls.videoSent));

        call.findViewById(R.id.settings_btn).performClick();
        ListView more = call.findViewById(R.id.more_list);
        Boot.screenshot(call, "call-more");
        String tone = call.getResources().getStringArray(R.array.more_item_menu)[call.getResources().getInteger(R.integer.menu_tone)];
        for (int i = 0; i < more.getAdapter().getCount(); i++)
            if (more.getAdapter().getItem(i).toString().equals(tone))
                more.performItemClick(more.getAdapter().getView(i, null, more), i, more.getAdapter().getItemId(i));
        Boot.idle();
        DialogFragment keypad = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag(ToneDialingDialogFragment.TONE_DIALOG_TAG);
        Boot.tap(keypad.getDialog().findViewById(R.id.dialerButton5));
        Boot.screenshot(keypad.getDialog().getWindow().getDecorView(), "tone-dialing");
        assertEquals(List.of(ToneDialingDialogFragment.DTMF + "5"), StandInServer.get().calls.commands.get("bob"));
        // Turned while it is shown, the screen brings the keypad back, still sending to bob.
        call = (Call) Boot.recreate();
        keypad = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag(ToneDialingDialogFragment.TONE_DIALOG_TAG);
        Boot.tap(keypad.getDialog().findViewById(R.id.dialerButton7));
        assertEquals(List.of(ToneDialingDialogFragment.DTMF + "5", ToneDialingDialogFragment.DTMF + "7"), StandInServer.get().calls.commands.get("bob"));

        // A camera error in the call goes to the server in the report at its end.
        EventBus.getDefault().post(new EventVideoDeviceError(null, 2));
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();
        assertEquals(CallState.IDLE, cm.getCallState());
        assertEquals("camera: 2", StandInServer.get().deviceProperties.get("CameraErrors"));
        assertTrue(call.isFinishing());

        // An audio call: Camera shows off as bob gets none; a tap makes it a video call that bob sees.
        callMenu(main).getContentView().findViewById(R.id.audio_call_first).performClick();
        Call audio = (Call) Boot.followFrom(main);
        assertTrue(Boot.until(() -> cm.getCallState() == CallState.CONFERENCE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ConferenceButton audioCam = audio.findViewById(R.id.cam);
        assertTrue(audioCam.isDisabled() && !StandInServer.get().calls.videoSent);
        Boot.screenshot(audio, "audio-call");
        audioCam.performClick();
        assertTrue(Boot.until(() -> StandInServer.get().calls.videoSent && !audioCam.isDisabled()));
        Boot.screenshot(audio, "audio-call-camera");
        audio.findViewById(R.id.hangup).performClick();
        Boot.idle();
    }

    /** bob's row and its CALL entry: the call menu shown. */
    static PopupWindow callMenu(Activity main) {
        assertTrue(Boot.until(() -> Boot.shown(main, "Bob Stone") != null));
        View row = Boot.shown(main, "Bob Stone");
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        Boot.shown(main, main.getString(R.string.call)).performClick();
        return shadowOf((Application) Boot.context()).getLatestPopupWindow();
    }
}
