package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** A link given to the closed app is carried out after the saved login, or the login form's, on top of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ClosedAppLinksTest {
    @Test
    public void linksToTheClosedAppOpenTheirScreenAfterTheSavedLogin() {
        // With no saved login, the link waits through the login form's login (in a fresh process the engine's chat state follows it).
        assertTrue(Boot.start() instanceof LoginActivity);
        Boot.close();
        Activity login = Boot.follow(link("prilavel:bob@localhost&do=chat"));
        assertTrue(login instanceof LoginActivity);
        Activity main = Boot.logIn(login, "localhost", "alice", "alice-pass");
        assertTrue(Boot.until(() -> Boot.shown(main, "Hi Alice, are you free for a call?") != null));
        assertEquals("Bob Stone", main.getTitle().toString());
        assertTrue(main.findViewById(R.id.btn_chat_show_attach_panel).isShown() && main.findViewById(R.id.btn_chat_show_attach_panel).getWidth() > 0);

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
        assertEquals("Hugo Park", profileName(serve(Boot.follow(link("https://prilavel.me/profile/hugo@localhost")))));
    }

    /** Runs the service that DeepLinkSchemeHelper, the shown screen, started last for a web link and follows where it goes. */
    private static Activity serve(Activity helper) {
        Intent service = null;
        for (Intent started; (started = shadowOf(helper.getApplication()).getNextStartedService()) != null; )
            service = started;
        Robolectric.buildService(ExternalSchemeHelperService.class, service).create().startCommand(0, 1);
        Boot.idle();
        return Boot.followFrom(helper);
    }

    private static String profileName(Activity profile) {
        assertTrue(profile instanceof UserProfile && !profile.isFinishing());
        return ((TextView) profile.findViewById(R.id.et_profile_name)).getText().toString();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
