package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.events.CustomIntent;
import com.vc.gui.fragments.ChatFragment;
import com.vc.service.ExternalSchemeHelperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        assertEquals("Bob Stone", chat.getTitle().toString());

        Boot.close();
        Activity profile = Boot.follow(link("prilavel:profile/carol@localhost"));
        assertTrue(profile instanceof UserProfile);
        assertEquals("carol@localhost", profile.getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID));

        Boot.close();
        shadowOf((Application) profile.getApplication()).clearStartedServices();
        Activity helper = Boot.follow(link("https://prilavel.me/profile/hugo@localhost"));
        Robolectric.buildService(ExternalSchemeHelperService.class, shadowOf((Application) helper.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Boot.idle();
        profile = Boot.followFrom(helper);
        assertTrue(profile instanceof UserProfile && !profile.isFinishing());
        assertEquals("Hugo Park", ((TextView) profile.findViewById(R.id.et_profile_name)).getText().toString());
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
