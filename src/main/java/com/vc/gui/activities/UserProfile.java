/*
 * Base screen for a contact's profile. Subclasses supply the peer id and the UI through getPeerId,
 * setupUI and activityResumed, and this class drives the lifecycle and the call-history list. On
 * create it builds the UI, wires a RecyclerView adapter and makes a Shaker. On start it first
 * defers to any urgent activity, then registers with EventBus, runs the subclass hook, asks for
 * the peer's calls and registers the shaker; stop undoes both registrations. The requested calls
 * come back as an EventCallListLoaded event that refills the adapter, and logout events send the
 * user back to the login flow.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventCallListLoaded;
import com.vc.events.EventLastCallsUpdated;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventUpdateFormOrder;
import com.vc.gui.logic.adapters.UserHistoryRecyclerAdapter;
import com.vc.hwlib.sensors.Shaker;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.LogoutHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfile extends TCBaseActivity implements Shaker.OnShakeListener {

    public static final int AVATAR_WIDTH = 320;
    public static final int AVATAR_HEIGHT = 320;
    public static final String TEMP_AVATAR_FILE_NAME = "temp_avatar.jpg";

    private static final String TAG = UserProfile.class.getSimpleName();
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebug;

    public static boolean requestUpdateAvatarInTheLeftDrawer = false;
    /**
     * Protected so subclasses can set it; other classes read it through the static
     * isNewAvatarSelecting() getter at the end of the class.
     */
    protected static boolean isNewAvatarSelecting = false;

    private Shaker mShaker;
    private UserHistoryRecyclerAdapter mCallsAdapter;

    public static String prepareUrl(String url) {
        String callId = MyProfile.getMyRealId();
        url = url.trim();
        List<UrlPair> par = UrlBuilder.getUrlQueryList(url);

        if (callId != null && callId.length() > 0) {
            par.add(UrlPair.createUrlPair("call_id", callId));
        }

        String sessionKey = LibUtils.getInstance().getLoginSessionKey();
        if (sessionKey != null && sessionKey.length() > 0) {
            par.add(UrlPair.createUrlPair("k", sessionKey));
        }

        return UrlBuilder.getParametrizedUrl(url, par, false);
    }

    private void listenCallbacks() {
        OnBroadcastEnable();
    }

    private void notListenCallbacks() {
        OnBroadcastDisable();
    }

    /**
     * Sticky, so a logout posted before this screen registered is still delivered when it
     * registers, and the user is sent to login at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLocalLogout event) {
        if(PRINT_LOG) AppLogger.i(TAG, "Receive EventLogout");
        skipToMainActivity();
    }

    /**
     * Uses the default posting thread mode, so unlike the main-thread handlers around it, this
     * runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        if (PRINT_LOG) AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLoginNotify event) {
        // Only USER_LOGGEDIN_OK reaches isMyProfile; other login results are ignored here.
        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK) {
            isMyProfile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLogoutNotify event) {
        AppLogger.i(TAG, "EventLogoutNotify");
        // Hands the logout to LogoutHelper with a fresh PreferencesManager for this context.
        LogoutHelper.INSTANCE.logout(this, new PreferencesManager(this));
    }

    /**
     * Registering twice is treated as an error, so a second call without an unregister in between
     * throws IllegalStateException with a localized message. The unregister in onStopImpl keeps
     * each start and stop pair balanced.
     */
    private void OnBroadcastEnable() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            throw new IllegalStateException(getString(R.string.exception_eventbus));
        }
    }

    private void OnBroadcastDisable() {
        EventBus.getDefault().unregister(this);
    }

    /* Shaker implementation */
    // Executed whenever a shaking is detected
    @Override
    public void shaking() {}

    // Executed when a shaking is started from a stable state
    @Override
    public void shakingStarted() {}

    // Executed when a shaking is stopped and the stabilization is reached again
    @Override
    public void shakingStopped() {}
    /* Shaker implementation */

    protected String getPeerId() {
        // Null here means there is no peer. requestCalls then does nothing and isMyProfile returns
        // false.
        return null;
    }

    /**
     * Runs in onCreateImpl before setupCallHistory looks up rv_user_calls. If no layout holding
     * that view is set by then, the call list is skipped.
     */
    protected void setupUI() {}

    /**
     * Runs on each start after EventBus registration and before the peer's calls are requested.
     */
    protected void activityResumed() {}

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        setupUI();
        setupCallHistory();
        mShaker = new Shaker(this);
    }

    @Override
    protected void onStartImpl() {
        // If an urgent screen is shown, start ends here, and neither EventBus nor the shaker is
        // registered.
        if (ActivitySwitcher.showUrgentActivity(this, null)) return;

        listenCallbacks();
        activityResumed();
        requestCalls();

        mShaker.register(this);
    }

    @Override
    protected void onStopImpl() {
        notListenCallbacks();
        mShaker.unregister();
    }

    /** The calls with the peer, in the list that the profile's layout holds. */
    private void setupCallHistory() {
        RecyclerView list = findViewById(R.id.rv_user_calls);
        // A layout without rv_user_calls leaves mCallsAdapter null, and requestCalls and the
        // list-loaded handler both check for that.
        if (list == null)
            return;
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; its contents arrive later through EventCallListLoaded.
        mCallsAdapter = new UserHistoryRecyclerAdapter(this, new ArrayList<>());
        list.setAdapter(mCallsAdapter);
    }

    private void requestCalls() {
        // Passes the adapter's current count along with the peer id. The returned list is applied
        // in the EventCallListLoaded handler below.
        if (mCallsAdapter != null && getPeerId() != null)
            ContactGuiFiller.INSTANCE.requestContactCalls(getPeerId(), mCallsAdapter.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLastCallsUpdated event) {
        // Any change to recent calls triggers a fresh request for this peer's calls.
        requestCalls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCallListLoaded event) {
        // The event carries no peer id, so whatever list it holds replaces the adapter's calls.
        if (mCallsAdapter != null)
            mCallsAdapter.setCalls(event.getCalls());
    }

    public void skipToMainActivity() {
        Intent activityLogin = new Intent(this, VCEngine.appInfo().getActivity(
                ActivitySwitcher.ActivityType.LOGIN));
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so the login
        // screen becomes the only one and back cannot return to this profile.
        activityLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activityLogin);
        finish();
    }

    protected void openChat(String peerId) {
        Intent chatIntent = new Intent(UserProfile.this, VCEngine
                    .appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));

        // The chat id is looked up from the peer id, and the id, the true flag and the peer id
        // travel together in ChatIntentData to the main activity.
        ChatIntentData chatIntentData = new ChatIntentData(
                ChatManagerHelper.getChatIdByPeerId(peerId), true, peerId);

        chatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
        // REORDER_TO_FRONT brings an existing main activity forward instead of creating another
        // one; the profile then finishes.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(chatIntent);
        finish();
    }

    public JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    public boolean userIsBlocked() {
        // The user's own profile always reports not blocked; any other peer id is checked against
        // the ban list through the JNI manager.
        return isMyProfile() ? false : getJniManager().IsInBanListWithLog(getPeerId());
    }

    public boolean isMyProfile() {
        String peerId = getPeerId();
        // Compares against the logged-in user's id ignoring case; a null peer id gives false.
        return peerId != null && peerId.equalsIgnoreCase(MyProfile.getMyId());
    }

    public boolean isUploadAvatarEnabled() {
        // Needs both the own-profile check and the app-wide upload property to be true.
        return isMyProfile() && PropertiesChecker.isUploadAvatarEnabled();
    }

    public static boolean isNewAvatarSelecting() {
        return isNewAvatarSelecting;
    }
}
