package com.vc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.vc.data.enums.BackgroundMode;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.model.VCEngine;
import com.vc.service.keepAliveService.KeepAliveService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J18: boot starts the keep-alive service; in the background with nothing running the quit worker stops the managers. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLifeTest {
    @Test
    public void bootKeepsAliveAndBackgroundQuitsUnlessBroughtBack() throws Exception {
        // The system starts the process for the boot broadcast: autorun is on by default.
        Application app = (Application) Boot.context();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Boot.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Boot.login("localhost", "alice", "alice-pass");
        // The user has chosen "off" for background work: the settings store it and post the change.
        new PreferencesManager(app).setBackgroundMode(BackgroundMode.APP_OFF.ordinal());
        EventBus.getDefault().postSticky(new EventBackgroundModeChanged(BackgroundMode.APP_OFF));

        Boot.background();
        assertFalse(quitWork().get(0).getState().isFinished());
        Boot.foreground();
        assertEquals(WorkInfo.State.CANCELLED, quitWork().get(0).getState());

        Boot.background();
        assertTrue(jniRunning());
        long start = System.currentTimeMillis();
        while (jniRunning() && System.currentTimeMillis() - start < 15000) {
            Thread.sleep(100);
            Boot.idle();
        }
        assertFalse(jniRunning());
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    private static List<WorkInfo> quitWork() throws Exception {
        return WorkManager.getInstance(Boot.context()).getWorkInfosByTag(QuitAppWorkerKt.TAG).get();
    }

    private static boolean jniRunning() {
        return VCEngine.getManagers().getAppLogic().getJniManager().isRunning();
    }
}
