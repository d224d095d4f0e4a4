/*
 * Shows a registration web page in a WebView and turns what the page reports back into app state.
 * onCreate reads the registration URL and adds the device country and the profile's first and last
 * name as query parameters. It then loads the page with JavaScript on. Page commands reach
 * onTCWebCallback, which either stores a login and password for a login after registration or just
 * finishes the activity. Back presses, whether from the dispatcher or the key event, step back
 * inside the WebView until the page's original URL has the registration path. EventBus events are
 * only received between onResume and onPause.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;

import com.prilavel.media.R;
import com.vc.data.WebAuthData;
import com.vc.data.contacts.common.Contact;
import com.vc.data.enums.LayerType;
import com.vc.events.EventCheckInet;
import com.vc.events.EventUpdateFormOrder;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.contacts.PhoneInfoHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.net.URI;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Register extends TCBaseActivity implements ChromeClientCallback {
    private static final String TAG = Register.class.getSimpleName();

    /**
     * Starts as the bare registration URL and is replaced by the parameterised URL in
     * loadRegisterPage; handleOnBackPressed rereads the bare URL from PropertiesChecker instead of
     * using this field.
     */
    private String mUrl;
    private ProgressBar pbRegister;
    /**
     * Assigned only in loadRegisterPage, so onResume and the back handling rely on onCreate having
     * run first; initUI runs before that assignment, so an override of initUI still sees null
     * here.
     */
    protected WebView mWebView;

    /**
     * Throws when this activity is already registered, so every registration must be undone by
     * notListenCallbacks in onPause before onResume runs again.
     */
    private void listenCallbacks() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            throw new IllegalStateException(getString(R.string.exception_eventbus));
        }
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both subscribers only repeat the ActivitySwitcher.showUrgentActivity call that onResume
     * makes, so either event triggers that check again while the screen is in the foreground.
     */
    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Override
    protected void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        OnBackPressedForActivity.setOnBackPressed(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mUrl = PropertiesChecker.getUrlRegister();

        // initUI is an empty hook here and runs before the WebView is looked up.
        initUI();
        loadRegisterPage();
    }

    protected void initUI() {
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        mWebView.requestFocus();
        listenCallbacks();
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();
        // Unregistering before super.onPause keeps listenCallbacks from throwing on the next
        // onResume.
        notListenCallbacks();
        super.onPause();
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        TraceHelper.printTraceMethodName();
        boolean canGoBack = handleOnBackPressed();

        if (canGoBack) {
            mWebView.goBack();
        } else {
            super.onBackPressedAction(callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadRegisterPage() {
        // Starts from the query pairs already in the registration URL; the new pairs are appended
        // to this list, so getParametrizedUrl rebuilds the URL with both.
        final List<UrlPair> par = UrlBuilder.getUrlQueryList(mUrl);

        // getCountry is empty for a locale with no region, such as a bare "en", and then no
        // country parameter is sent; en_US adds country=US.
        final String country = Locale.getDefault().getCountry();
        if (country.length() > 0) {
            par.add(UrlPair.createUrlPair("country", country));
        }

        // The display name is split on single spaces: "Ann Lee" gives first_name=Ann and
        // last_name=Lee, and "Ann Marie Lee" gives last_name=Marie. "Ann" alone throws on split[1]
        // after first_name was already added, so only first_name is sent. A missing profile or a
        // null name also lands in the catch.
        try {
            final Contact info = PhoneInfoHelper.getInstance().getProfileInfo(getApplicationContext());
            final String[] split = info.getDisplayName().split(" ");

            final String firstName = split[0];
            if (firstName != null && firstName.length() > 0) {
                par.add(UrlPair.createUrlPair("first_name", firstName));
            }

            final String lastName = split[1];
            if (lastName != null && lastName.length() > 0) {
                par.add(UrlPair.createUrlPair("last_name", lastName));
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "No valid profile info");
        }

        mUrl = UrlBuilder.getParametrizedUrl(mUrl, par, false);
        pbRegister = findViewById(R.id.pb_register_enter_register_info);

        mWebView = findViewById(R.id.wv_register_enter_register_info);
        // Software rendering is set, and the cache and SSL preferences are cleared before the
        // load, so each visit fetches the page again.
        ViewHelper.getInstance().setLayerType(mWebView, LayerType.SOFTWARE);
        mWebView.clearAnimation();
        mWebView.clearView();
        mWebView.clearCache(true);
        mWebView.clearSslPreferences();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The chrome client gets the progress bar and this activity as its ChromeClientCallback,
        // which is how onTCWebCallback and onCloseWindow are reached.
        mWebView.setWebChromeClient(new DefaultWebChromeClient(pbRegister, this));
        mWebView.setWebViewClient(new RegisterWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl(mUrl);
    }

    /**
     * The WebAuthData object only carries the two values into the setters and is not kept. The
     * state is marked REGISTER after the data is stored, and then the screen closes.
     */
    private void handleLoginParams(final String user, final String password) {
        final WebAuthData response = new WebAuthData();
        response.login = user;
        response.password = password;

        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState()
                .setRegisterLoginData(response.login, response.password);

        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState()
                .setLoginAfterRegisterState(ExternalInitiatedLoginStateHolder.LoginAfterRegisterState.REGISTER);

        closeBrowser();
    }

    @Override
    public void onCloseWindow() {
        closeBrowser();
    }

    /**
     * finish runs later through the engine handler rather than inside the callback that asked for
     * it; the close paths in onTCWebCallback and onCloseWindow all come through here.
     */
    private void closeBrowser() {
        VCEngine.getHandler().post(() -> finish());
    }

    /**
     * Keys in this list are fed straight to the WebView and never reach the activity's default
     * dispatch; index 0, DPAD_CENTER, is the key singled out in dispatchKeyEvent.
     */
    private final int[] mOverrideKeyCodes = new int[]{
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_RIGHT,
    };

    private boolean isOverrideKey(final int keyCode) {
        for (int overrideKeyCode : mOverrideKeyCodes) {
            if (overrideKeyCode == keyCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int eventKeyCode = event.getKeyCode();

        if (eventKeyCode == KeyEvent.KEYCODE_BACK) {
            final boolean canGoBack = handleOnBackPressed();

            if (canGoBack) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mWebView.goBack();
                }
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        // Only the first override key gets a second dispatch; an override key event is consumed either way
        if (isOverrideKey(eventKeyCode)) {
            mWebView.dispatchKeyEvent(event);
            if (eventKeyCode == mOverrideKeyCodes[0] && event.getAction() == KeyEvent.ACTION_UP) {
                mWebView.dispatchKeyEvent(event);
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTCWebCallback(WebCommandsHandler.TCWebCallback webCallback) {
        if (webCallback == null) {
            AppLogger.e(TAG, "failed get web callback");
            return;
        }

        final WebCommandsHandler.WebCommand webCommand = webCallback.getWebCommand();
        final WebCommandsHandler.WebError webError = webCallback.getWebError();

        if (webCommand != null) {
            switch (webCommand) {
                case NONE:
                case AUTHORIZE:
                    if (webCommand.isValid()) {
                        handleLoginParams(webCommand.getLogin(), webCommand.getPassword());
                    } else {
                        closeBrowser();
                    }
                    break;
                case CLOSE_BROWSER:
                    closeBrowser();
                    break;
                default:
                    break;
            }
        } else if (webError != null) {
            final String desription = webError.getDesription();
            AlertGenerator.showToast(desription);

            switch (webError) {
                case OPERATION_CANCELED:
                    closeBrowser();
                    break;
                default:
                    AppLogger.i(TAG, "web error:" + webError.getStringValue());
            }
        }
    }

    @Override
    public void onJsToggle(boolean toggle) {
    }

    private boolean handleOnBackPressed() {
        final String regUrl = PropertiesChecker.getUrlRegister();
        boolean canGoBack = mWebView != null && mWebView.canGoBack() && regUrl != null;

        if (canGoBack) {
            try {
                final URI regUri = new URI(regUrl);
                final String regPath = regUri.getPath();

                final URI originalUri = new URI(mWebView.getOriginalUrl());
                final String originalPath = originalUri.getPath();

                canGoBack = !originalPath.equalsIgnoreCase(regPath);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
                canGoBack = false;
            }
        }

        return canGoBack;
    }

    /**
     * Adds only trace logging of the finished URL and view to the default client's behaviour.
     */
    private class RegisterWebViewClient extends DefaultWebViewClient {

        public RegisterWebViewClient(final Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
            super.onPageFinished(view, url);
        }

    }

}
