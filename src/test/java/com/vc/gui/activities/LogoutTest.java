/*
 * Logs in and restarts, so the saved login must open the main screen directly. It then reaches the
 * advanced settings screen, taps log-out and confirms the dialog. Log-out must lead to the login
 * screen, and a further restart must also open the login screen, which shows the stored login was
 * dropped.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.preference.PreferenceFragmentCompat;

import com.prilavel.media.R;
import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A remembered login logs in by itself at the next start; the settings' logout returns to the login screen and forgets it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void rememberedLoginUntilLogout() {
        Boot.login("localhost", "alice", "alice-pass");
        Activity main = Boot.restart();
        assertTrue(main instanceof MainActivity);

        // Offset 3 selects the advanced settings screen, the offset SettingsTest names ADVANCED.
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS_SCREEN + 3);
        Activity advanced = Boot.followFrom(main);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) ((SettingsHoneycomb) advanced).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Boot.clickPreference(advanced, settings, R.string.pr_category_key_pref_config_advanced_log_out);
        // Log-out asks for confirmation first, and only the positive button carries it out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        assertTrue(Boot.followFrom(advanced) instanceof LoginActivity);

        assertTrue(Boot.restart() instanceof LoginActivity);
    }
}
