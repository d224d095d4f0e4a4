/*
 * Drives screen sharing from start to stop inside a conference. InConference.created puts alice in
 * a call, and the more menu's sharing item makes the call screen ask the system for screen
 * capture. The test then acts as the device: it binds ScreenCaptureService to the call screen and
 * returns a projection token, and waits until StandInServer reports alice sharing. It stops the
 * sharing through the overlay manager and hands the resulting ScreenSharingActivity's intent back
 * to the call screen. Finally it waits until the sharing ends and the ScreenCaptor thread has
 * exited.
 */
package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.activities.ScreenSharingActivity;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.stub.engine.StandInServer;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The screen is shared into the conference from the call screen's menu, and stops back from the overlay. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSharingTest {
    @Test
    public void sharingGoesOnFromTheMenuAndOffFromTheOverlay() throws Exception {
        Call call = InConference.created();
        // From here on, Settings.canDrawOverlays reports true, so any overlay check on the sharing
        // path passes.
        ShadowSettings.setCanDrawOverlays(true);
        InConference.pickMore(call, R.integer.menu_sharing);
        // Picking the menu item makes the call screen start an activity for result; the recorded
        // request is later answered with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(call).getNextStartedActivityForResult();
        Context app = Boot.context();
        MediaProjectionManager projections = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Only the components are compared, since Intent has no content-based equals.
        assertEquals(projections.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());

        // the device: the user allows the capture, and the system binds the capture service
        ScreenCaptureService service = Robolectric.setupService(ScreenCaptureService.class);
        // A bindService for this component now returns this service's binder, so the call screen
        // reaches the instance set up above.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScreenCaptureService.class), service.onBind(null));
        // The token travels under the media projection extra key, as in the system dialog's
        // result.
        shadowOf(call).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(
                "android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projectionToken()));
        // Runs the main-looper tasks, including delayed ones up to two seconds, that starting the
        // capture posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Capture and upload run on other threads, so waitFor polls up to 300 times at 10 ms and
        // then asserts.
        InConference.waitFor(() -> StandInServer.get().conferences().isSharing("alice"));
        assertFalse(ScreenCapturePresenter.getInstance().isIdle());
        assertTrue(VCEngine.appInfo().getGuiHelper().getOverlayViewManager().isSharing());
        assertEquals(android.view.View.GONE, call.findViewById(R.id.conference_more_view).getVisibility());

        // the overlay's stop: the call screen comes back and the sharing ends
        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().stopScreenSharing();
        Boot.idle();
        // The overlay's stop does not end the sharing itself; it starts ScreenSharingActivity with
        // the stop action, which the test builds next.
        Intent stop = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(ScreenSharingActivity.ACTION_STOP_SHARING, stop.getAction());
        Activity sharing = Robolectric.buildActivity(ScreenSharingActivity.class, stop).setup().get();
        // ScreenSharingActivity answers by starting an intent back to the call screen; onNewIntent
        // is protected in Activity, so it is delivered by reflection.
        Intent back = shadowOf(sharing).getNextStartedActivity();
        // the call screen is brought to the front with it
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(call, "onNewIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, back));
        InConference.waitFor(() -> !StandInServer.get().conferences().isSharing("alice"));
        // Lets the main-looper work that follows the server's change run before the presenter and
        // overlay are checked.
        Boot.idle();
        assertTrue(ScreenCapturePresenter.getInstance().isIdle());
        assertFalse(VCEngine.appInfo().getGuiHelper().getOverlayViewManager().isSharing());
        // the capture's own thread ends with the sharing
        assertTrue("the capture thread still runs", Boot.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("ScreenCaptor") && t.isAlive())));
    }

    /** What the system's permission dialog hands back: a projection token whose calls do nothing. */
    private static Binder projectionToken() {
        // Binder.queryLocalInterface returns a dynamic IMediaProjection proxy, so code that turns
        // the binder into an interface through the usual AIDL lookup gets the proxy without any
        // IPC.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // asBinder returns the enclosing Binder (a lambda's this); boolean methods give
                // false, int methods 0, and every other method, void ones included, null.
                return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaProjection.class},
                        (proxy, method, args) -> method.getName().equals("asBinder") ? this
                                : method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
            }
        };
    }
}
