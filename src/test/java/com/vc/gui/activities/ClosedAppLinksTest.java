package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.events.CustomIntent;
import com.vc.gui.fragments.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: a link given to the closed app with a saved login is carried out after the login, on top of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ClosedAppLinksTest {
    @Test
    public void linksToTheClosedAppOpenTheirScreenAfterTheSavedLogin() {
        Boot.login("localhost", "alice", "alice-pass");
        Boot.close();
        Activity chat = Boot.follow(link("prilavel:chat/bob@localhost"));
        assertTrue(chat instanceof MainActivity);
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.main_chat_container) instanceof ChatFragment);

        Boot.close();
        Activity profile = Boot.follow(link("prilavel:profile/carol@localhost"));
        assertTrue(profile instanceof UserProfile);
        assertEquals("carol@localhost", profile.getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID));
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
