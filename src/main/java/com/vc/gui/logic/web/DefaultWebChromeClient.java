package com.vc.gui.logic.web;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.utils.log.AppLogger;

/**
 * Shows page loading progress and hands the page's commands to the callback: window.close() as
 * onCloseWindow, and a JSON command passed to alert() as onTCWebCallback.
 */
public class DefaultWebChromeClient extends WebChromeClient {
    private static final String TAG = DefaultWebChromeClient.class.getSimpleName();

    private final ProgressBar mProgressBar;
    private final ChromeClientCallback mCallback;

    public DefaultWebChromeClient(ProgressBar progressBar, ChromeClientCallback callback) {
        mProgressBar = progressBar;
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        mCallback.onCloseWindow();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean isCommand = WebCommandsHandler.isWebCallBackValid(message);
        // Tells the page owner whether the page answered through a script command.
        mCallback.onJsToggle(isCommand);
        if (!isCommand) {
            return super.onJsAlert(view, url, message, result);
        }
        AppLogger.i(TAG, "Web command received");
        result.confirm();
        mCallback.onTCWebCallback(new WebCommandsHandler().parseWebCallback(message));
        return true;
    }
}
