/*
 * Handles WebView navigation for an activity. Web and javascript URLs load normally, intent: URLs
 * become browsable activity launches, and any other scheme is decoded and passed to an external
 * scheme service. Load errors show a toast and close the hosting activity unless it is the login
 * screen. The remaining overrides log the event and defer to the default WebViewClient behaviour.
 */
package com.vc.gui.logic.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Messenger;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vc.gui.activities.LoginActivity;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.net.URISyntaxException;

public class DefaultWebViewClient extends WebViewClient {
    private static final String TAG = DefaultWebViewClient.class.getSimpleName();

    /**
     * Used to start the scheme service and to be finished on load errors.
     */
    private final Activity mActivity;

    public DefaultWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        AppLogger.i(TAG, "Receive HttpAuthRequest host = " + host + "realm = " + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        AppLogger.i(TAG, " Scale changed oldScale = " + oldScale + "newScale = " + newScale);
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.e(TAG, "url = " + url + "\nview = " + view);
        // Returning false lets the WebView load these URLs itself; every other scheme is handled
        // below.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")) {
            return false;
        }
        if (url.startsWith("intent:")) {
            try {
                final Context context = view.getContext();
                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent == null) {
                    return false;
                }
                // Adding the browsable category and clearing the component and selector means the
                // intent can only reach activities that match it by action, data and category. An
                // explicit target named in the URL cannot be used.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.stopLoading();
                final PackageManager packageManager = context.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                // The URL counts as handled even when no activity resolves it, so the WebView
                // never tries to load an intent: URL it could parse.
                if (info != null) {
                    context.startActivity(intent);
                }
                return true;
            } catch (URISyntaxException e) {
                AppLogger.e(TAG, "Can't resolve intent:", e);
            }
            // Reached only when the intent URL cannot be parsed; the WebView then gets the URL
            // back to load itself.
            return false;
        } else {
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
                return false;
            }
            // Only the part after the scheme, URL-decoded, goes to the service. Replies come back
            // through a Messenger wrapping a SchemeHelper.ClientHandler.
            String s = uri.getSchemeSpecificPart();
			s = SchemeHelper.getUrlDecodedString(s);
			Intent intent = ExternalSchemeHelperService.generateIntent(mActivity, s, 0l, new Messenger(new SchemeHelper.ClientHandler()));
            mActivity.startService(intent);
        }        

        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        AppLogger.i(TAG, "errorCode = " + errorCode + " url = " + failingUrl + "\nview = " + view);
        super.onReceivedError(view, errorCode, description, failingUrl);
        AlertGenerator.showToast(description);
        // The login screen stays open on errors; any other host activity is closed after the
        // toast.
        if(!(mActivity instanceof LoginActivity)) {
            mActivity.finish();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
        super.onPageFinished(view, url);
    }
}
