/*
 * Logs in so the credentials are stored, then lowers the installed version name to 0.9 through the
 * shadow package manager, so the next restart opens the Update screen. Clicking the first view
 * inside the screen's content must start a chooser whose inner intent holds the store URI built
 * from uri_market and the package name.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.prilavel.media.R;
import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client older than the server's min_version gets the Update screen, whose button opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void oldClientIsSentToTheStore() {
        Boot.login("localhost", "alice", "alice-pass");
        String app = Boot.context().getPackageName();
        // The version is changed after login and before restart, so only the check at start-up
        // sees the old version.
        shadowOf(Boot.context().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "0.9";

        Activity update = Boot.restart();
        assertTrue(update instanceof Update);
        ((ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent chooser = shadowOf(update).getNextStartedActivity();
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(update.getString(R.string.uri_market, app)), store.getData());
    }
}
