package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.enums.CallState;
import com.vc.gui.views.ConferenceButton;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.stub.engine.StandInCalls;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Calls and a conference in a process that starts with the microphone and camera already allowed: they send sound and picture. */
@RunWith(RobolectricTestRunner.class)
public class HeldPermissionsTest {
    @Test
    public void permissionsHeldAtStartReachTheMicrophoneAndCamera() throws Exception {
        Application app = (Application) Boot.context();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity ringing = Boot.login("localhost", "lena", "lena-pass");
        IConferenceManager cm = VCEngine.getManagers().getAppLogic().getConferenceManager();
        StandInCalls peer = StandInServer.get().calls;

        // bob's audio call, answered: the mic is live for him, one tap mutes it; Camera makes it a video call he sees.
        assertTrue(Boot.until(() -> cm.getCallState() == CallState.RECEIVE_CALL));
        Boot.notification(null, R.string.incoming_audio_call).actions[1].actionIntent.send();
        Call call = (Call) Boot.followFrom(ringing);
        assertTrue(Boot.until(() -> cm.getCallState() == CallState.CONFERENCE && peer.recording));
        assertEquals(View.GONE, call.findViewById(R.id.no_mic).getVisibility());
        assertTrue(peer.audioEnabled);
        call.findViewById(R.id.mic).performClick();
        Boot.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.no_mic).getVisibility());
        assertFalse(peer.audioEnabled);
        ConferenceButton cam = call.findViewById(R.id.cam);
        assertTrue(cam.isDisabled() && !peer.videoSent);
        cam.performClick();
        assertTrue(Boot.until(() -> peer.videoSent && !cam.isDisabled()));
        call.findViewById(R.id.hangup).performClick();
        Boot.idle();
        assertEquals(CallState.IDLE, cm.getCallState());
        assertTrue(call.isFinishing());

        Activity main = Boot.back();
        // A video call from bob's row: no permission asked, bob sees video and hears her from the start.
        CallTest.callMenu(main).getContentView().findViewById(R.id.video_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect).performClick();
        Call video = (Call) Boot.followFrom(main);
        assertTrue(Boot.until(() -> cm.getCallState() == CallState.CONFERENCE && peer.videoSent && peer.recording));
        assertEquals(View.GONE, video.findViewById(R.id.no_mic).getVisibility());
        assertTrue(peer.audioEnabled && !((ConferenceButton) video.findViewById(R.id.cam)).isDisabled());
        video.findViewById(R.id.hangup).performClick();
        Boot.idle();

        // A conference joined by link: the mic starts off as the Calls setting has it, one tap makes it live.
        Activity conference = Boot.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("prilavel:c/1000005")).addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(Boot.until(() -> "1000005".equals(FSM.GetConferenceId()) && peer.recording && !peer.audioEnabled));
        conference.findViewById(R.id.mic).performClick();
        assertTrue(Boot.until(() -> peer.audioEnabled));
        assertEquals(View.GONE, conference.findViewById(R.id.no_mic).getVisibility());
    }
}
