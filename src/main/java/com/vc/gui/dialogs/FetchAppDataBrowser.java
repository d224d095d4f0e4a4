/*
 * Shows a full-screen dialog with a WebView that loads a login page from the "url" argument and
 * reports the outcome to a WebViewDialogListener. The chrome client gets this fragment as its
 * callback, so web commands arrive in onTCWebCallback. A valid authorize command becomes a
 * WebAuthData; a close, cancel or invalid command reports null. In every case the browser is
 * dismissed on the engine handler before the listener is called. The inner web client handles SSL
 * errors, client certificates, URL rewriting and page-load visibility. A timeout runnable and a
 * static reject flag shared by all instances stop page processing once the timeout has fired.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.SocialSettings;
import com.vc.data.WebAuthData;
import com.vc.data.enums.FacebookLoginActions;
import com.vc.data.enums.LayerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.interfaces.observer.WebViewDialogListener;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.convertvalues.Md5Helper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class FetchAppDataBrowser extends DialogFragment implements ChromeClientCallback {
    public final static String TAG = FetchAppDataBrowser.class.getSimpleName();
    protected View mVisualTemplate;
    /**
     * This fixed user agent replaces the default one only for the URLs matched in
     * shouldOverrideUrlLoading.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36";
    private static final String VK_PREFIX = "https://login.vk";
    protected String socialNetworkType;
    private WebViewDialogListener mCatchListener = null;
    private WebView mWebView;
    /**
     * Static, so every instance shares it; it is reset in onCreateDialog and set by the timeout.
     * While it is true, onPageStarted and onPageFinished skip their base handling.
     */
    private static final AtomicBoolean needCloseByReject = new AtomicBoolean(false);

    /**
     * When it runs, it sets the reject flag, closes the browser and, if an activity is still
     * attached, shows a timeout toast. It is cancelled on dismiss, on any web callback and when a
     * page finishes loading normally.
     */
    private final Runnable closeByTimeout = () -> {
        AppLogger.i(TAG, "Start close by timeout Task");
        needCloseByReject.set(true);
        dismissBrowser();
        if (getActivity() != null) {
            AlertGenerator.showToast(R.string.msg_rejected_by_timeout);
        }
    };


    /**
     * mVisualTemplate is shown whenever a page starts loading and hidden after it finishes.
     */
    private void showTemplate(){
        mVisualTemplate.setVisibility(View.VISIBLE);
    }

    public void hideTemplate(){
        mVisualTemplate.setVisibility(View.GONE);
    }

    /**
     * Set through onJsToggle; while it is false, a finished social-registration page is reloaded
     * instead of shown.
     */
    private boolean mIsJsToggle = false;

    public void setCatchListener(WebViewDialogListener webViewDialogListener){
        mCatchListener = webViewDialogListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Translucent, title-less theme; the anonymous subclass adds back and menu-key handling.
        Dialog localDialog = new Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                // Back press notifies the listener's onCancel once and clears the listener, so
                // later null results from afterAuthorizationDataCatchedActions no longer reach it.
                if(mCatchListener != null){
                    mCatchListener.onCancel();
                    mCatchListener = null;
                }
            }

            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                // Starts tracking the menu key and consumes its press so the dialog does not
                // handle it.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    event.startTracking();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        // setContent must install a layout that contains the progress bar and WebView ids, because
        // initUI looks them up in the dialog.
        setContent(localDialog);
        localDialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        needCloseByReject.set(false);
        // Any exception from initUI is only logged, and the dialog is still returned.
        try {
            initUI(localDialog);
        } catch (Exception e){
            AppLogger.printStackTraceI(e);
        }
        return localDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removing the timeout here stops it from firing after the dialog is gone.
        VCEngine.getHandler().removeCallbacks(closeByTimeout);
        super.onDismiss(dialog);
    }

    /**
     * Empty hook that is called before initUI and the key listener.
     */
    protected void setContent(final Dialog localDialog){}

    @SuppressLint("SetJavaScriptEnabled")
    protected void initUI(final Dialog dialog){
        String url = requireArguments().getString("url");
        // Without a URL or an attached activity there is nothing to show, so the dialog closes at
        // once.
        if (url == null) {
            dismissBrowser();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            dismissBrowser();
            return;
        }

        ProgressBar pbPageLoading = dialog.findViewById(R.id.pb_dialog_browser);
        mWebView = dialog.findViewById(R.id.wv_dialog_browser);
        // The WebView is forced into a software layer through ViewHelper.
        ViewHelper.getInstance().setLayerType(mWebView, LayerType.SOFTWARE);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the page to report commands through the chrome client; together
        // with the no-cache mode, loading about:blank and clearing the cache and SSL preferences,
        // these settings keep each login from reusing state left by an earlier session.
        webSettings.setJavaScriptEnabled(true);
        //noinspection deprecation
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearAnimation();
        mWebView.loadUrl("about:blank");
        mWebView.clearCache(true);
        mWebView.clearSslPreferences();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        //initWebViewClient
        mWebView.setWebViewClient(new TcWebViewClient(getActivity()));

        //WebView ProgressBar
        mWebView.setWebChromeClient(new DefaultWebChromeClient(pbPageLoading, this));
        // The WebView stays hidden until showFormAfterLoading makes it visible after a normal page
        // finish.
        mWebView.setVisibility(View.INVISIBLE);

        // logs
        AppLogger.i(TAG, "load new url = " + url);

        mWebView.loadUrl(url);
    }

    /**
     * Clears mWebView after dismissing; the null check in onPageFinished depends on that, and any
     * exception is logged at debug level rather than thrown.
     */
    private void dismissBrowser(){
        try {
            dismiss();
            mWebView = null;
            AppLogger.i(TAG, "WebView. dismissBrowser");
        }catch (Exception e){
            AppLogger.d(TAG, e.getMessage());
        }
    }

    private void showFormAfterLoading(){
        // Posted to the engine handler; if the dialog no longer exists, requireDialog throws, and
        // the exception is logged.
        VCEngine.getHandler().post(() -> {
            try{
                requireDialog().findViewById(R.id.wv_dialog_browser).setVisibility(View.VISIBLE);
            }catch (Exception e){
                AppLogger.d(TAG, e.getMessage());
            }
        });
    }

    /**
     * A null response means failure or cancellation. The dismiss and the listener call are posted
     * together, so the listener always runs after the browser has closed.
     */
    private void afterAuthorizationDataCatchedActions(final WebAuthData response){
        AppLogger.e(TAG, "Response " + response);
        VCEngine.getHandler().post(() -> {
            dismissBrowser();
            if(mCatchListener != null){
                mCatchListener.onAuthDataCatched(response, socialNetworkType);
            }
        });
    }

    @Override
    public void onCloseWindow() {
        afterAuthorizationDataCatchedActions(null);
    }

    @Override
    public void onTCWebCallback(WebCommandsHandler.TCWebCallback webCallback) {
        // A null callback is ignored; any other callback first cancels the timeout.
        if(webCallback == null){
            return ;
        }
        VCEngine.getHandler().removeCallbacks(closeByTimeout);
        WebCommandsHandler.WebCommand webCommand = webCallback.getWebCommand();
        AppLogger.d(TAG, "WEBCOMMAND " + webCommand);
        WebCommandsHandler.WebError webError = webCallback.getWebError();
        // A command takes precedence, and the error is looked at only when there is no command.
        if(webCommand != null) {
            switch (webCommand) {
                case NONE:
                // NONE and AUTHORIZE share this branch. For example, isFirstLogin false with
                // isRegistration true gives INVITE and a "sign_up" event, while both false gives
                // NONE and a "login" event.
                case AUTHORIZE: {
                    if (webCommand.isValid()) {
                        AppLogger.d(TAG, "WEBCOMMAND VALID");
                        WebAuthData response = new WebAuthData();
                        response.login = webCommand.getLogin();
                        response.password = webCommand.getPassword();
                        response.inviteFb = !webCommand.isFirstLogin() && !webCommand.isRegistration() ?
                                FacebookLoginActions.NONE : FacebookLoginActions.INVITE;
                        if (!webCommand.isFirstLogin() && !webCommand.isRegistration())
                            GAHelper.sendEvent("", "login", socialNetworkType);
                        else
                            GAHelper.sendEvent("", "sign_up", socialNetworkType);

                        afterAuthorizationDataCatchedActions(response);
                    } else {
                        AppLogger.d(TAG, "WEBCOMMAND INVALID");
                        afterAuthorizationDataCatchedActions(null);
                    }
                    break;
                }
                // Closing the browser reports null, just like a failed authorization.
                case CLOSE_BROWSER:
                    afterAuthorizationDataCatchedActions(null);
                    break;
                // Other commands are ignored without dismissing the browser.
                default:
                    break;
            }
        }else if(webError != null) {
            switch (webError) {
                case WRONG_TIMESTAMP:
                    // Only a valid WRONG_TIMESTAMP error carries a timestamp, so the page is
                    // reloaded with it; an invalid one is ignored.
                    if (webError.isValid()) {
                        handleWrongTimestampWebError(webError.getTimestamp());
                    }
                    break;
                case OPERATION_CANCELED:
                    afterAuthorizationDataCatchedActions(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-signs the original URL with the server's timestamp. It removes the first "t" and "d"
     * pairs, appends t=timestamp, concatenates all pair values in order plus the social API
     * secret, and appends the lowercase hex MD5 of that as d. For example, with pairs a=1, t=5,
     * d=x and timestamp 9, the hashed text is "19" followed by the secret. Any failure is logged,
     * and the current page stays.
     */
    private void handleWrongTimestampWebError(long timestamp){
        try {
            String url = Objects.requireNonNull(requireArguments().getString("url")).trim();
            List<UrlPair> par = UrlBuilder.getUrlQueryList(url);
            for (UrlPair p : par) {
                if (p.getName().equals("t")) {
                    // Removing during iteration is followed at once by break, so the loop never
                    // continues over the changed list.
                    par.remove(p);
                    break;
                }
            }
            for (UrlPair p : par) {
                if (p.getName().equals("d")) {
                    par.remove(p);
                    break;
                }
            }
            // The new t is appended last, so it goes into the hash after all kept parameters; d is
            // added only after hashing and so is left out of its own input.
            par.add(UrlPair.createUrlPair("t", Long.toString(timestamp)));
            StringBuilder dNoEncript = new StringBuilder();
            for (int i = 0; i < par.size(); i++)
                dNoEncript.append((par.get(i).getValue()));
            dNoEncript.append(PropertiesChecker.getSocialApiSecret());
            String d = Md5Helper.getHexMd5String(dNoEncript.toString()).toLowerCase(Locale.getDefault());
            par.add(UrlPair.createUrlPair("d", d));
            String newUrl = UrlBuilder.getParametrizedUrl(url, par, false);
            // A null result from the URL builder leaves the current page unchanged.
            if (newUrl != null)
                mWebView.loadUrl(newUrl);
        }catch (Exception e){
            AppLogger.printStackTraceI(e);
        }
    }

    @Override
    public void onJsToggle(boolean isToggle) {
        mIsJsToggle = isToggle;
    }


    private class TcWebViewClient extends DefaultWebViewClient {

        public TcWebViewClient(Activity activity) {
            super(activity);
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            PreferencesManager pm = new PreferencesManager(App.appInfo().getAppCtx());
            String message = "SSL Certificate error.";

            AppLogger.d(TAG, message);
            AppLogger.d(TAG, "Url:" + error.getUrl());
            AppLogger.d(TAG, "Certificate:" + error.getCertificate());
            AppLogger.d(TAG, "Primary Error Code:" + error.getPrimaryError());
            AppLogger.d(TAG, "Error:" + error);
            AppLogger.d(TAG, message);
            TraceHelper.printTraceMethodName(message + error.getPrimaryError());

            // An untrusted certificate gets a non-cancelable prompt: continue proceeds with the
            // load and records that the SSL warning was shown, while cancel closes the browser.
            // Any other SSL error closes the browser at once and shows a toast.
            if(error.getPrimaryError() == SslError.SSL_UNTRUSTED){
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setCancelable(false);

                builder.setMessage(R.string.notification_error_ssl_cert_invalid);

                builder.setPositiveButton(R.string.webpage_continue,
                        (dialog, which) -> {
                            handler.proceed();
                            pm.setSSLWarningShown(true);
                        });

                builder.setNegativeButton(R.string.cancel,
                        (dialog, which) -> {
                            dismissBrowser();
                            handler.cancel();
                        });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }else{
                dismissBrowser();
                handler.cancel();
                AlertGenerator.showToast(R.string.notification_error_ssl_cert_invalid);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // URLs that match the rule below are loaded with the desktop user agent and an https
            // scheme, and true stops the WebView from loading them itself. The rule is an http URL
            // containing the GOOGLE_PLUS type value, or a URL containing the MS type value that
            // does not start with VK_PREFIX.
            if ( (url.startsWith("http:") && url.contains(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue())) ||
                    (url.contains(SocialSettings.SocialNetwork.SocialNetworkType.MS.getValue()) && !url.startsWith(VK_PREFIX))) {
                mWebView.getSettings().setUserAgentString(USER_AGENT);
                mWebView.loadUrl(url.replaceFirst("^http:", "https:"));
                return true;
            }
            // Every other URL is loaded into this WebView, and the base client decides the return
            // value.
            mWebView.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Lets the user pick an RSA or EC key from the system KeyChain with no issuer, host or
            // alias hints. The chosen key and its certificate chain answer the request, and any
            // exception cancels it.
            KeyChain.choosePrivateKeyAlias(activity, alias -> {
                        try {
                            PrivateKey changPrivateKey = KeyChain.getPrivateKey(activity, alias);
                            X509Certificate[] certificates = KeyChain.getCertificateChain(activity, alias);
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
                    new String[]{"RSA", "EC"} /* Key Types */,
                    null /* Issuers */,
                    null /* Host name of server requesting the cert */,
                    -1 /* Port of server requesting the cert */,
                    null /* Alias to preselect, if available */);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.e(TAG, "WebView. bad URL " + failingUrl + "\n" + "errorCode = " + errorCode + " " + description);
            final FragmentActivity activity = getActivity();
            // The error description is toasted only when an activity is attached and the
            // description is not empty.
            if (activity != null && !TextUtils.isEmpty(description))
                AlertGenerator.showToast(description);

            // A load error resets the externally initiated login's token state to NONE before the
            // browser closes.
            VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);
            dismissBrowser();
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            AppLogger.i(TAG, "onPageStarted(). WebView. loading URL: " + url);
            // The template is shown on every page start, even after a timeout.
            showTemplate();
            if(!needCloseByReject.get()){
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if(!needCloseByReject.get()) {
                super.onPageFinished(view, url);
                AppLogger.e(TAG, "onPageFinished url=" + url);

                // If JavaScript has not reported its toggle yet and a social registration page
                // finishes, the page is reloaded from a cleared cache and stays hidden. Otherwise
                // the timeout is cancelled and the form is revealed.
                if(!mIsJsToggle && url.contains("social-reg.html?k=") && mWebView != null){
                    AppLogger.e(TAG, "TRY RELOAD");
                    mWebView.clearCache(true);
                    mWebView.reload();
                    mWebView.setVisibility(View.INVISIBLE);
                }else {
                    VCEngine.getHandler().removeCallbacks(closeByTimeout);
                    showFormAfterLoading();
                }
                // The template is hidden on both branches, but only while the timeout has not
                // fired.
                hideTemplate();
            }
        }
    }
}
