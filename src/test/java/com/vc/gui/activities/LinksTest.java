/*
 * Drives the app's view links through one signed-in session. Before login, an app-scheme call link
 * lands on the login screen. After login, the same link and the chat, profile and "&do=" forms
 * each open a screen whose intent extras carry the peer id. A web profile link must pass through
 * ExternalSchemeHelperService before its profile opens. A local HttpServer then serves a page
 * whose al:android:url meta tag names a conference link, which must reach the call screen and set
 * that conference id in FSM without a new toast. The order matters: the later links need the
 * login, and main's application captures started services and grants permissions.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;
import com.sun.net.httpserver.HttpServer;
import com.vc.app.Boot;
import com.vc.data.chat.ChatIntentData;
import com.vc.events.CustomIntent;
import com.vc.gui.activities.call.Call;
import com.vc.jnilib.FSM;
import com.vc.service.ExternalSchemeHelperService;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's links open the call, chat and profile of data-file users; links in the engine's form, profile deep links and a conference page's app link go to the engine. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @Test
    public void linksOpenTheirScreens() throws Exception {
        // Before any login, the link opens the login screen instead of its target.
        Activity login = Boot.follow(link("prilavel:call/bob@localhost"));
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_server)).setText("localhost");
        ((EditText) login.findViewById(R.id.et_login)).setText("alice");
        ((EditText) login.findViewById(R.id.et_password)).setText("alice-pass");
        login.findViewById(R.id.btn_login).performClick();
        Boot.idle();
        // The screen after login is kept as main; its application later records started services
        // and holds the granted permissions.
        Activity main = Boot.followFrom(login);

        assertEquals("bob@localhost", Boot.follow(link("prilavel:call/bob@localhost")).getIntent().getStringExtra("peerID"));
        ChatIntentData chat = Boot.follow(link("prilavel:chat/bob@localhost")).getIntent().getParcelableExtra(CustomIntent.EXTRA_CHAT_INTENT);
        assertEquals("bob@localhost", chat.getPeerId());
        Activity profile = Boot.follow(link("prilavel:profile/carol@localhost"));
        assertTrue(profile instanceof UserProfile);
        assertEquals("carol@localhost", profile.getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID));
        // The "&do=" form puts the peer before the action, the reverse of the path form, yet must
        // give the same chat extras.
        chat = Boot.follow(link("prilavel:hugo@localhost&do=chat")).getIntent().getParcelableExtra(CustomIntent.EXTRA_CHAT_INTENT);
        assertEquals("hugo@localhost", chat.getPeerId());
        profile = Boot.follow(link("prilavel:hugo@localhost&do=profile"));
        assertEquals("hugo@localhost", profile.getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID));
        // A user the server doesn't know: the profile shows the id it was given.
        profile = Boot.follow(link("prilavel:profile/ghost@localhost"));
        assertEquals("ghost@localhost", ((TextView) profile.findViewById(R.id.et_profile_name)).getText().toString());

        // Clearing started services first makes getNextStartedService return the service this web
        // link starts, not one queued earlier.
        shadowOf(main.getApplication()).clearStartedServices();
        Activity helper = Boot.follow(link("https://prilavel.me/profile/carol@localhost"));
        // Robolectric does not run started services by itself, so the service is created and
        // started here with start id 1; without this no profile screen would follow from the
        // helper.
        Robolectric.buildService(ExternalSchemeHelperService.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Boot.idle();
        profile = Boot.followFrom(helper);
        assertTrue(helper.isFinishing() && profile instanceof UserProfile);
        assertEquals("carol@localhost", profile.getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID));

        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the link.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] page = "<html><head><meta property=\"al:android:url\" content=\"prilavel:c/1000001\"></head></html>".getBytes(StandardCharsets.UTF_8);
        site.createContext("/c/1000001", exchange -> {
            // The length passed equals the page's byte count, so the response is sent with that
            // fixed length before the body is written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            // setClass sends the http link straight to DeepLinkSchemeHelper, since nothing
            // resolves it the way a browser would.
            Intent conference = link("http://localhost:" + site.getAddress().getPort() + "/c/1000001").setClass(main, DeepLinkSchemeHelper.class);
            // With the microphone and camera granted before, the link joins once, with no error, however many screens are open.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            // The toast count is saved before the link, so any error toast while joining makes the
            // final equality fail.
            int toasts = ShadowToast.shownToastCount();
            helper = Boot.follow(conference);
            // Polls up to 100 times at 20 ms, about two seconds in all, for the helper to finish,
            // and stops early once it is finishing.
            for (int i = 0; i < 100 && !helper.isFinishing(); i++)
                Thread.sleep(20);
            Activity call = Boot.back();
            assertTrue(call instanceof Call);
            assertTrue(Boot.until(() -> "1000001".equals(FSM.GetConferenceId())));
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            site.stop(0);
        }
    }

    /**
     * Every link is built as an ACTION_VIEW intent with the BROWSABLE category, the form a browser
     * sends for a tapped link.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
