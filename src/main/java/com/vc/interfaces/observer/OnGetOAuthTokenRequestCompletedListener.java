/*
 * Reports how an OAuth token request ended: success flag, account name and URL pairs, or a
 * cancellation.
 */
package com.vc.interfaces.observer;

import com.vc.utils.network.UrlPair;

import java.util.List;

public interface OnGetOAuthTokenRequestCompletedListener {
    void onRequestCompleted(boolean success, String accountName, List<UrlPair> par);

    void onRequestCanceled();
}
