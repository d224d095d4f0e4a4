/*
 * Hosts an in-app WebView that loads the URL and toolbar title passed in the launching Intent,
 * records the page as an analytics screen and closes itself when the page signals it is done.
 * onCreate reads the extras, rewrites vk.com links to https, builds the tinted toolbar, clears
 * caches and loads the page with JavaScript and DOM storage enabled, then applies the theme color
 * to that toolbar. A nested WebViewClient sends token or call links to outside activities, reloads
 * certain social-login pages over https with a desktop user agent, answers client-certificate
 * requests from the Android KeyChain and asks the user about untrusted SSL certificates. EventBus
 * registration lasts from onStart to onStop, so logout notices end the session while the screen is
 * visible.
 */
package com.vc.gui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventLogoutNotify;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.LogoutHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends TCBaseActivity implements ChromeClientCallback,
        DownloadListener, ThemeChangeListener {

    private static final String VK = "vk.com";

    /**
     * TARIFF and RECOVERY_PASS are substrings searched for in the URL to choose the analytics
     * screen name.
     */
    public static final String TARIFF = "tariff";

    public static final String RECOVERY_PASS = "email_or_login";

    /**
     * Desktop browser user agent that is set before reloading the social-login pages in
     * shouldOverrideUrlLoading. Once set, it stays in effect for every later load in this WebView.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Mozilla/5.0 Safari/537.36";

    private static final String TAG = WebActivity.class.getSimpleName();

    private String mNameToAb;
    private String mUrl;
    private Toolbar toolbar;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private PreferencesManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        pm = new PreferencesManager(this);

        mWebView = (WebView) findViewById(R.id.wv_web_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_dialog_browser);

        // Must run first, because the toolbar title, the analytics name and loadPage all read the
        // fields it fills.
        parseParams();
        setupToolbar();
        GAHelper.trackScreen(getNameForAnalitycs(mUrl));
        loadPage();
        // Runs last, because setTheme colors the toolbar that setupToolbar looks up.
        setTheme();
    }

    private void parseParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both values are read from the Intent's extras bundle.
            mNameToAb = getNameForActionBar(intent);
            mUrl = getUrl(intent);
        }

        // A plain substring test, so vk.com anywhere in the URL, including in a query, triggers
        // the rewrite.
        if (mUrl.contains(VK)) {
            changeUrlIfVkLink();
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_web_activity);
        toolbar.setElevation(getResources().getDimension(R.dimen.toolBar_elevation));
        toolbar.setTitleTextColor(getHeaderElementsColor());
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_cancel);
            // The title and the home button are set up only when the cancel icon loads. SRC_IN
            // tints the icon's opaque pixels with the header color.
            if (drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat
                        .createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN));
                ab.setHomeAsUpIndicator(drawable);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(mNameToAb);
            }
        }
    }

    private void changeUrlIfVkLink() {
        final String strHttps = "https:";
        final String strHttp = "http:";

        if (mUrl.startsWith(strHttp)) {
            mUrl = mUrl.replace(strHttp, strHttps);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop and registering on start limits the sticky logout handler to the
        // visible period, and a sticky logout posted while stopped is delivered on return.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {}

    /**
     * TARIFF is tested before RECOVERY_PASS, so a URL containing both is tracked as the tariff
     * screen. A URL containing neither gets an empty name.
     */
    private String getNameForAnalitycs(String mUrl) {

        if (mUrl.contains(TARIFF)) {
            return getString(R.string.tariff_activity);
        } else if (mUrl.contains(RECOVERY_PASS)) {
            return getString(R.string.recovery_pass);
        }

        return "";
    }

    private String getNameForActionBar(Intent intent) {
        return intent.getExtras().getString(CustomIntent.EXTRA_WINDOW_NAME);
    }

    private String getUrl(Intent intent) {
        return intent.getExtras().getString(CustomIntent.EXTRA_URL);
    }

    private void loadPage() {
        // The cache and any remembered SSL decisions are cleared before loading, so an earlier
        // "continue" on a certificate warning does not carry over.
        mWebView.clearCache(true);
        mWebView.clearSslPreferences();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new UserDataWebViewClient(this));
        // The chrome client drives the progress bar and reports page callbacks, such as
        // close-window and web commands, back to this activity.
        mWebView.setWebChromeClient(new DefaultWebChromeClient(mProgressBar, this));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setDownloadListener(this);

        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        // Back steps through the page history unless the current page's original URL has the same
        // path, ignoring case, as the launch URL; in that case, or when either URL cannot be
        // parsed, back leaves the activity. For example, launched at /login and now showing
        // /login?step=2, the paths match and back closes the screen.
        boolean canGoBack = mWebView != null && mWebView.canGoBack();

        if (canGoBack) {
            try {
                URI uri = new URI(mUrl);
                String regPath = uri.getPath();

                URI originalUri = new URI(mWebView.getOriginalUrl());
                String originalPath = originalUri.getPath();
                canGoBack = !originalPath.equalsIgnoreCase(regPath);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
                canGoBack = false;
            }
        }

        if (canGoBack) {
            mWebView.goBack();
        } else {
            super.onBackPressedAction(callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is the tinted cancel icon, so tapping it closes the browser.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCloseWindow() {
        closeBrowser();
    }

    @Override
    public void onJsToggle(boolean isToggle) {}

    @Override
    public void onTCWebCallback(WebCommandsHandler.TCWebCallback webCallback) {
        if (webCallback == null) {
            AppLogger.e(TAG, "failed get web callback");
            return;
        }

        final WebCommandsHandler.WebCommand webCommand = webCallback.getWebCommand();
        final WebCommandsHandler.WebError webError = webCallback.getWebError();

        // Every command and every error ends with the browser closing. Errors first show their
        // description as a toast, and errors other than OPERATION_CANCELED are also logged. A
        // callback carrying neither a command nor an error does nothing.
        if (webCommand != null) {
            switch (webCommand) {
                case AUTHORIZE:
                    closeBrowser();
                    break;
                case CLOSE_BROWSER:
                    closeBrowser();
                    break;
                case NONE:
                    closeBrowser();
                    break;
            }
        } else if (webError != null) {
            String description = webError.getDesription();
            AlertGenerator.showToast(description);
            if (webError == WebCommandsHandler.WebError.OPERATION_CANCELED) {
                closeBrowser();
            } else {
                AppLogger.i(TAG, "web error:" + webError.getStringValue());
                closeBrowser();
            }
        }
    }

    private void closeBrowser() {
        // Finishing is posted to VCEngine's handler rather than called directly, so it runs later,
        // outside the web callback that requested it.
        Runnable runnable = () -> finish();
        VCEngine.getHandler().post(runnable);
    }

    @Override
    public void setTheme() {
        super.setTheme();
        // Depends on setupToolbar having already assigned the toolbar field.
        final int headerColor = getBackgroundColor();

        toolbar.setBackgroundColor(headerColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLogoutNotify event) {
        AppLogger.i(TAG, "EventLogoutNotify");
        // Uses the PreferencesManager created in onCreate.
        LogoutHelper.INSTANCE.logout(this, pm);
    }

    /**
     * WebView client that adds link routing, client-certificate handling and SSL prompts on top of
     * DefaultWebViewClient.
     */
    private class UserDataWebViewClient extends DefaultWebViewClient {

        private final Activity activity;

        public UserDataWebViewClient(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. That happens for URLs
            // containing access_token or call_id, which go to an outside ACTION_VIEW activity, and
            // for the social-login URLs, which are reloaded over https. All other URLs fall
            // through to DefaultWebViewClient.
            boolean isDownloadFileOrJoinToVirtualRoom = false;

            if (url.contains("access_token") || url.contains("call_id")) {
                Intent downloadFileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(downloadFileIntent);
                isDownloadFileOrJoinToVirtualRoom = true;
            } else if (url.startsWith("http:")
                    && url.contains(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue())
                    || url.contains(SocialSettings.SocialNetwork.SocialNetworkType.MS.getValue())) {
                // The ^ anchor limits the change to the leading scheme; an https URL passes
                // through unchanged.
                String urlReplace = url.replaceFirst("^http:", "https:");
                mWebView.getSettings().setUserAgentString(USER_AGENT);
                mWebView.loadUrl(urlReplace);
                isDownloadFileOrJoinToVirtualRoom = true;
            }
            return isDownloadFileOrJoinToVirtualRoom || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Lets the user pick a key alias limited to RSA or EC keys, with no suggested host,
            // port or alias. The callback then fetches that alias's private key and certificate
            // chain and proceeds, or cancels the request if either lookup throws.
            KeyChain.choosePrivateKeyAlias(
                    WebActivity.this,
                    alias -> {
                        try {
                            PrivateKey changPrivateKey = KeyChain.getPrivateKey(WebActivity.this, alias);
                            X509Certificate[] certificates = KeyChain.getCertificateChain(WebActivity.this, alias);
                            request.proceed(changPrivateKey, certificates);
                        } catch (KeyChainException e) {
                            e.printStackTrace();
                            request.cancel();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            request.cancel();
                        }
                    },
                    new String[] { "RSA", "EC" },
                    null,
                    null,
                    -1,
                    null);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String message = "SSL Certificate error.";
            AppLogger.d(TAG, message);
            AppLogger.d(TAG, "Url:" + error.getUrl());
            AppLogger.d(TAG, "Certificate:" + error.getCertificate());
            AppLogger.d(TAG, "Primary Error Code:" + error.getPrimaryError());
            AppLogger.d(TAG, "Error:" + error);
            AppLogger.d(TAG, message);
            TraceHelper.printTraceMethodName(message + error.getPrimaryError());

            // Only SSL_UNTRUSTED asks the user; any other primary error cancels the load and shows
            // a toast.
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setCancelable(false);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);

                builder.setPositiveButton(R.string.webpage_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing lets this load go on and records in preferences that the SSL
                        // warning was shown.
                        handler.proceed();
                        pm.setSSLWarningShown(true);
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the browser and cancels the load.
                        finish();
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();

                // A dialog cannot be shown for a finishing activity or an invalid window, so both
                // cases cancel the load rather than leave the handler unanswered.
                if (!activity.isFinishing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        AppLogger.e(TAG, e.getMessage());
                        handler.cancel();
                    }
                } else {
                    AppLogger.e(TAG, "isFinishing!");
                    handler.cancel();
                }
            } else {
                handler.cancel();
                AlertGenerator.showToast(R.string.notification_error_ssl_cert_invalid);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
            super.onPageFinished(view, url);
        }

    }
}
