/*
 * Writes a temporary HTML page holding an app-scheme chat link and opens WebActivity on its file
 * URL with a window title. It checks the loaded URL, the action bar title, and that the header's
 * colour differs from the title's text colour. The link is then passed to the WebViewClient, which
 * must claim it. The ExternalSchemeHelperService it queued is started here, and the next screen
 * must carry a chat intent for the link's peer.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.chat.ChatIntentData;
import com.vc.events.CustomIntent;
import com.vc.service.ExternalSchemeHelperService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** WebActivity loads the page it is given below a readable header; a link of the app's scheme on it goes through ExternalSchemeHelperService to the engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {
    @Test
    public void loadsLocalPageAndHandsAppLinksToTheEngine() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        // createTempFile puts the page in the system temp directory, and toURI turns it into the
        // file: URL passed as EXTRA_URL.
        File page = File.createTempFile("page", ".html");
        Files.write(page.toPath(), "<a href=\"prilavel:bob@localhost&do=chat\">Chat with Bob</a>".getBytes(StandardCharsets.UTF_8));
        String url = page.toURI().toString();

        Activity web = Boot.follow(new Intent(main, WebActivity.class)
                .putExtra(CustomIntent.EXTRA_URL, url).putExtra(CustomIntent.EXTRA_WINDOW_NAME, "Local page"));
        WebView view = web.findViewById(R.id.wv_web_activity);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("Local page", ((AppCompatActivity) web).getSupportActionBar().getTitle());
        // The header shows its title and close button over its own colour.
        TextView title = Boot.shown(web, "Local page");
        Toolbar header = web.findViewById(R.id.toolbar_web_activity);
        // The header background must be a ColorDrawable or the cast throws, and equal colours
        // would make the title unreadable.
        assertNotEquals(((ColorDrawable) header.getBackground()).getColor(), title.getCurrentTextColor());
        assertTrue(header.getNavigationIcon() != null);
        Boot.screenshot(web, "web-activity");

        // A true result from shouldOverrideUrlLoading means the WebView does not load the link
        // itself and the app handles it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "prilavel:bob@localhost&do=chat"));
        Intent service = shadowOf(web).getNextStartedService();
        // Robolectric does not run started services by itself, so the queued service is created
        // and started here with start id 1.
        Robolectric.buildService(ExternalSchemeHelperService.class, service).create().startCommand(0, 1);
        Boot.idle();
        ChatIntentData chat = Boot.followFrom(web).getIntent().getParcelableExtra(CustomIntent.EXTRA_CHAT_INTENT);
        assertEquals("bob@localhost", chat.getPeerId());
    }
}
