/*
 * Records the outcome of an OAuth token request in the external-initiated login state held by the
 * connection-changes handler, then posts EventCheckLoginSequence on the default EventBus so the
 * login sequence is re-checked. On success the account name is stored in preferences and the
 * returned URL pairs go to the state holder. A failure marks the token BAD, and a cancellation
 * marks it GET_CANCELED.
 */
package com.vc.listeners;

import android.annotation.SuppressLint;

import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCheckLoginSequence;
import com.vc.interfaces.observer.OnGetOAuthTokenRequestCompletedListener;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlPair;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoogleTokenListener implements OnGetOAuthTokenRequestCompletedListener {

    @Override
    @SuppressLint("LongLogTag")
    public void onRequestCompleted(boolean success, String accountName, List<UrlPair> par) {
        AppLogger.d("Google oauth token request is completed", "success=" + success);

        ExternalInitiatedLoginStateHolder stateHolder = VCEngine.getManagers().getAppLogic()
                .getConnectionChangesHandler().getExternalInitiatedLoginState();

        if (success) {
            // The account is saved before the state changes and before the event is posted.
            new PreferencesManager(VCEngine.appInfo().getAppCtx()).putUsedGoogleAccount(accountName);
            stateHolder.setGoodGoogleTokenState(par);
        } else {
            stateHolder.setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.BAD);
        }

        // Posted in every branch after the state is set, so subscribers read the updated token
        // state.
        fireCheckLoginSequenceState();
    }

    @Override
    public void onRequestCanceled() {
        AppLogger.d("onRequestCanceled", "Google oauth token request is canceled");
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState()
                .setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.GET_CANCELED);
        fireCheckLoginSequenceState();
    }

    private void fireCheckLoginSequenceState() {
        EventBus.getDefault().post(new EventCheckLoginSequence());
    }
}
