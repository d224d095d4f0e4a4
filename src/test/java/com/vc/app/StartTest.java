/*
 * Boots the app through its launcher and saves a screenshot of the first screen. It then checks
 * that the engine's managers exist with a running JNI manager, and that the screen shown is the
 * login screen.
 */
package com.vc.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vc.gui.activities.LoginActivity;
import com.vc.model.VCEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The manifest's Application starts the engine, and the launcher leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsLoginScreen() throws Exception {
        // Boot.start returns the activity the launch ends on, and its screenshot file must be
        // non-empty below.
        Activity shown = Boot.start();
        File png = Boot.screenshot(shown, "start");
        System.out.println("Screen shown: " + shown.getClass().getSimpleName() + " (" + png + ")");

        assertNotNull(VCEngine.getManagers());
        assertTrue(VCEngine.getManagers().getAppLogic().getJniManager().isRunning());
        assertTrue(shown instanceof LoginActivity);
        assertTrue(png.length() > 0);
    }
}
