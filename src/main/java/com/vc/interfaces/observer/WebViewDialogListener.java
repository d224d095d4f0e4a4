/*
 * Gets the auth data caught in a web view with its network type, or a cancel.
 */
package com.vc.interfaces.observer;

import com.vc.data.WebAuthData;

public interface WebViewDialogListener {
    void onAuthDataCatched(WebAuthData data, String socialNetworkType);

    void onCancel();
}
