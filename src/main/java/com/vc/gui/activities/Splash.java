package com.vc.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ConnectionEvents;
import com.vc.events.CustomIntent;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: shown while the engine starts and a saved login is tried, then the main screen
 * when logged in, else the login screen.
 */
public class Splash extends TCBaseActivity {
    private static final String TAG = Splash.class.getSimpleName();
    /** ServerConnectionStateHandler's error value of a successful handshake. */
    private static final int NO_ERROR = -1;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        register();
    }

    @Override
    protected void onResumeImpl() {
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState() == AppLoginState.LOGGED_IN) {
            showNext(ActivitySwitcher.ActivityType.MAIN_ACTIVITY);
        } else if (!MyProfile.isAutologinAvailable()) {
            showNext(ActivitySwitcher.ActivityType.LOGIN);
        } else {
            AppLogger.i(TAG, "Waiting for the saved login");
        }
    }

    @Override
    protected void onDestroyImpl() {
        unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        showNext(event.LoginResult.loggedIn() ? ActivitySwitcher.ActivityType.MAIN_ACTIVITY : ActivitySwitcher.ActivityType.LOGIN);
    }

    /** An unreachable server leads to the login screen; a refused handshake to an urgent screen (Update) if there is one, else to it too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        if (event.getConnectEvent() == ConnectionEvents.SERVER_UNAVAILABLE
                || event.getConnectEvent() == ConnectionEvents.SERVER_UPDATE && event.getError() != NO_ERROR && !ActivitySwitcher.showUrgentActivity(this, null))
            showNext(ActivitySwitcher.ActivityType.LOGIN);
    }

    private void showNext(ActivitySwitcher.ActivityType type) {
        if (isFinishing())
            return;
        if (type == ActivitySwitcher.ActivityType.LOGIN) {
            // The login screen keeps the link or action until its login brings up the main screen.
            startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, VCEngine.appInfo().getActivity(type))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
            finish();
            return;
        }
        ActivitySwitcher.switchActivity(this, type);
        if (type == ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
            carryOut(this, getIntent());
    }

    /**
     * A link that started the closed app (SchemeHelper; a web link goes back to DeepLinkSchemeHelper),
     * or the conference shortcut's action (ShortcutHelper), is carried out once the saved login, or the login
     * screen's, has shown the main screen.
     */
    static void carryOut(Activity activity, Intent intent) {
        Uri link = intent.getData();
        if (link != null && link.getScheme().startsWith("http"))
            activity.startActivity(new Intent(Intent.ACTION_VIEW, link, activity, DeepLinkSchemeHelper.class));
        else if (link != null && !VCEngine.appInfo().getCustomizableLogicHelper().handleUrl(activity, link))
            VisicallHandler.ConnectURI(SchemeHelper.getUrlDecodedString(link.toString()), false, false);
        if (CustomIntent.ACTION_OPEN_CONFERENCE_ACTIONS.equals(intent.getAction()))
            activity.startActivity(new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS)));
    }
}
