/*
 * First fails a login with an account the server does not yet accept, then opens registration,
 * whose WebView must load the server's register page. A JavaScript alert carrying a JSON authorize
 * command with a login and password is passed to the page's WebChromeClient. The main screen that
 * results must show the new account's full name.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration opens the server's register page; the account it authorizes is logged in by the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registeredAccountIsLoggedIn() {
        Activity login = Boot.start();
        ((EditText) login.findViewById(R.id.et_server)).setText("localhost");
        ((EditText) login.findViewById(R.id.et_login)).setText("carol");
        ((EditText) login.findViewById(R.id.et_password)).setText("not-yet");
        login.findViewById(R.id.btn_login).performClick();
        Boot.idle();

        login.findViewById(R.id.btn_register).performClick();
        Activity register = Boot.followFrom(login);
        WebView page = register.findViewById(R.id.wv_register_enter_register_info);
        // The register URL uses port 4307 on the host typed into the login screen, followed by a
        // query.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://localhost:4307/register?"));

        String answer = "{\"status\":\"success\",\"command\":\"authorize\",\"login\":\"carol\",\"password\":\"carol-pass\"}";
        // The alert is delivered by calling onJsAlert directly. Its JsResult callback does
        // nothing, so only the app's handling of the JSON text matters.
        shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), answer, new JsResult(result -> { }));
        Boot.idle();
        Activity main = Boot.back();
        assertTrue(main instanceof MainActivity);
        assertEquals("Carol White", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
    }
}
