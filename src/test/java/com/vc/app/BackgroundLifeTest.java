/*
 * Runs the app under Robolectric from the boot broadcast to the background quit. It checks that
 * boot starts KeepAliveService in the foreground, then logs in and turns background work off. It
 * then checks that going to the background schedules the quit work, coming back cancels it, and
 * staying away stops the JNI manager after at least 4 s. Boot drives every screen change, so the
 * steps must keep its task order.
 */
package com.vc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.prilavel.media.R;
import com.vc.data.enums.BackgroundMode;
import com.vc.gui.activities.MainActivity;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.model.VCEngine;
import com.vc.service.keepAliveService.KeepAliveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Boot starts the keep-alive service; in the background with nothing running the quit worker stops the managers. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLifeTest {
    @Test
    public void bootKeepsAliveAndBackgroundQuitsUnlessBroughtBack() throws Exception {
        // The system starts the process for the boot broadcast: autorun is on by default.
        Application app = (Application) Boot.context();
        // setPackage makes the broadcast explicit, so only this app's receivers get it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Boot.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the service is created and its start
        // command run by hand before its foreground notification is checked.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Activity main = Boot.login("localhost", "alice", "alice-pass");
        // The user chooses "off" for background work on the advanced settings screen, then goes back.
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS_SCREEN + 3);
        Activity advanced = Boot.followFrom(main);
        Boot.clickPreference(advanced, (PreferenceFragmentCompat) ((SettingsHoneycomb) advanced).getSupportFragmentManager()
                .findFragmentById(android.R.id.content), R.string.pr_list_key_pref_background_activity);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) modes.findViewById(R.id.listView2)).performItemClick(null, BackgroundMode.APP_OFF.ordinal(), 0);
        modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        Boot.back();

        Boot.background();
        // Going to the background schedules the quit work, which has not run yet.
        assertFalse(quitWork().get(0).getState().isFinished());
        Boot.foreground();
        // Coming back to the foreground cancels that work.
        assertEquals(WorkInfo.State.CANCELLED, quitWork().get(0).getState());

        Boot.background();
        assertTrue(jniRunning());
        long start = System.currentTimeMillis();
        // Polls for at most 15 s of real time, idling the main looper so that the quit work's
        // delayed steps can run.
        while (jniRunning() && System.currentTimeMillis() - start < 15000) {
            Thread.sleep(100);
            Boot.idle();
        }
        assertFalse(jniRunning());
        // The engine must not stop sooner than 4 s after the app went to the background.
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    private static List<WorkInfo> quitWork() throws Exception {
        // Looks up the work by the quit worker's tag; get blocks until WorkManager answers.
        return WorkManager.getInstance(Boot.context()).getWorkInfosByTag(QuitAppWorkerKt.TAG).get();
    }

    private static boolean jniRunning() {
        return VCEngine.getManagers().getAppLogic().getJniManager().isRunning();
    }
}
