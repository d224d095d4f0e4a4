package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.conference.EventOpenProfile;
import com.vc.events.conference.EventVisicallRequestCall;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Base activity that forwards lifecycle callbacks only when the application state allows it
 */
public class TCBaseActivity
        extends AppCompatActivity
        implements ThemeChangeListener,
                   OnBackPressedActivityAction {

    /**
     * Request codes for repeated permission prompts; kept distinct from
     * WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
     */
    public static final int
            REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST = 2348,
            REPEATED_CAMERA_REQUEST = 2368;
    /*
     * Enum that indicates whether applications state matches to the current lifecycle state
     */
    public enum Apps2LcMap{
        NOTCHECKED,     // Same as unknown, check is performed next time
        NO,             // Is not applicable to current lifecycle state
        YES,            // Is applicable to current lifecycle state
        /**
         * Any value other than NO lets the *Impl callbacks run.
         */
        PARTIALLY
    }

    /*
     *   Request code for the external storage write permission
     */
    protected static final int
            WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2341;

    private Apps2LcMap m_appStateApplicable = Apps2LcMap.NOTCHECKED;
    /**
     * ON_ANY has the highest ordinal, so the first real event is always treated as a fresh check.
     */
    private Lifecycle.Event m_lastLCEvent = Lifecycle.Event.ON_ANY; // Any non-actual event

    /**
     * Override on* methods to call if this activity should be presented to the user
     * Default implementation - empty
     */

    protected void onNewIntentImpl(Intent intent) {
    }

    protected void onCreateImpl(Bundle savedInstanceState) {}

    protected void onPostCreateImpl(@Nullable Bundle savedInstanceState) {}

    protected void onStartImpl() {
    }

    protected void onRestartImpl() { }

    protected void onResumeImpl() {}

    protected void onPostResumeImpl() {}

    protected void onPauseImpl() {
    }

    protected void onStopImpl() {
    }

    protected void onDestroyImpl() {}

    /**
     * Called on back press if activity is applicable to the current lifecycle state
     */

    protected void onBackPressedImpl() {}

    /**
     * Get if activity is applicable to the current lifecycle state
     * @return Last computed applicability state
     */
    public final Apps2LcMap getAppStateApplicability() {
        return m_appStateApplicable;
    }

    /**
     * Get if activity is applicable to the current lifecycle state
     * Called by public applicability inspector if last state was not actual
     * @return NOTCHECKED if no exact match
     */
    protected Apps2LcMap getAppStateApplicability(Lifecycle.Event evt) {
        return Apps2LcMap.NOTCHECKED;
    }

    /**
     * Get activity state at current lifecycle state, based on Activity state, filled by callers
     * @param evt lifecycle event being processed
     * @return applicability for the given event
     */
    private Apps2LcMap appStateApplicability(Lifecycle.Event evt) {
        // Lifecycle.Event ordinals run ON_CREATE < ON_START < ON_RESUME < ON_PAUSE < ON_STOP <
        // ON_DESTROY. The cached result is kept while events move forward. For example, ON_START
        // arriving after ON_STOP (a restart) clears it and forces a new check.
        if(evt.ordinal() < m_lastLCEvent.ordinal())
            m_appStateApplicable = Apps2LcMap.NOTCHECKED; // Lifecycle has been rolled back, reset state
        if(m_appStateApplicable == Apps2LcMap.NOTCHECKED) {
            /**
             * Check state exactly, may be overridden but check is not repeated
             */
            m_appStateApplicable = getAppStateApplicability(evt);
            /**
             * Default policies comes here
             */
            if(m_appStateApplicable == Apps2LcMap.NOTCHECKED) {
                // When ActivitySwitcher.showUrgentActivity reports that it showed another
                // activity, this one is marked NO and its *Impl callbacks are skipped.
                if(ActivitySwitcher.showUrgentActivity(this, null))
                    m_appStateApplicable = Apps2LcMap.NO; // urgent activity shown
                else
                    m_appStateApplicable = Apps2LcMap.YES; // No urgent activity
            }
        }
        m_lastLCEvent = evt;
        return m_appStateApplicable;
    }

    public void setStyleTheme() {
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback defaultCallback) {
        // ON_CREATE has the lowest ordinal, so a back press normally re-evaluates applicability.
        // The default back handling runs either way.
        if(appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO)
            onBackPressedImpl();
        OnBackPressedForActivity.defaultOnBackPressed(defaultCallback, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUiController.getInstance().enableEdgeToEdge(this);
        TraceHelper.traceActivityLifeCycle();

        super.onCreate(savedInstanceState);
        SystemUiController.getInstance().setWindowInsets(this);
        SystemUiController.getInstance().setSystemUiColor(this);
        OnBackPressedForActivity.setOnBackPressed(this);
        GAHelper.trackScreen(getClass().getSimpleName());

        setStyleTheme();

        // SchemeHelper always gets onCreateImpl. Every other activity gets it only when
        // applicability is not NO.
        if(this instanceof SchemeHelper) {
            /**
             * SchemeHelper is created without an applicability check
             */
            onCreateImpl(savedInstanceState);
        }
        else {
            /**
             * Other activities are created only if applicable to current lifecycle state
             */
            if(appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO) {
                // Hide the conference overlay outside of a conference
                if (!(this instanceof Splash) && !VCEngine.getManagers().getAppLogic().getConferenceManager().isConference())
                    VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();
                onCreateImpl(savedInstanceState);
                hideSystemUiIfNeed();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onPostCreate(savedInstanceState);
        // The same ON_CREATE event as onCreate is not a rollback, so the cached result from
        // onCreate is reused.
        if(appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO) {
            if (!(this instanceof Splash) && !(this instanceof SchemeHelper) && !VCEngine.getManagers().getAppLogic().getConferenceManager().isConference())
                VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();
            onPostCreateImpl(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        TraceHelper.traceActivityLifeCycle();
        // On teardown the *Impl hook runs before super, the reverse of the startup callbacks.
        if(appStateApplicability(Lifecycle.Event.ON_DESTROY) != Apps2LcMap.NO)
            onDestroyImpl();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        TraceHelper.traceActivityLifeCycle();
        super.onRestart();
        if(appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO)
            onRestartImpl();
    }

    @Override
    protected void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
        if(appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO)
            onStartImpl();
    }

    @Override
    protected void onStop() {
        TraceHelper.traceActivityLifeCycle();
        if(appStateApplicability(Lifecycle.Event.ON_STOP) != Apps2LcMap.NO)
            onStopImpl();
        super.onStop();
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        if(appStateApplicability(Lifecycle.Event.ON_RESUME) != Apps2LcMap.NO)
            onResumeImpl();
    }

    @Override
    protected void onPostResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onPostResume();
        // Uses the cached value without re-evaluating, so it follows whatever onResume decided.
        if(getAppStateApplicability() != Apps2LcMap.NO)
            onPostResumeImpl();
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
        if(appStateApplicability(Lifecycle.Event.ON_PAUSE) != Apps2LcMap.NO)
            onPauseImpl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checked as ON_PAUSE. This resets the cache only if the last event was later, such as
        // ON_STOP.
        if(appStateApplicability(Lifecycle.Event.ON_PAUSE) != Apps2LcMap.NO)
            onNewIntentImpl(intent);
    }

    /**
     * All given permissions must be granted. An empty argument list returns true.
     */
    public boolean hasPermission(String... permissions) {
        boolean hasPermission = true;
        for (String permission : permissions)
            if (!hasPermission(permission)) {
                hasPermission = false;
                break;
            }
        return hasPermission;
    }

    private boolean hasPermission(String permission) {
        // true - granted
        return (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), permission) == 0);
    }

    public void requestPermission(int requestCode, String... permission) {
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }


    protected void updateContactListIfEmpty() {
        ContactGuiFiller.INSTANCE.getPeerList();
    }


    /**
     * Applies only to a custom server. The status flag is always cleared there, while the default
     * is turned off only when the user cancelled manually.
     */
    public void resetDefaultsOfTheCustomServerNotification(boolean canceledManually) {
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.CUSTOM_SERVER) {
            PreferencesManager prefs = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            prefs.putShowAppStatusFlag(false);
            if (!canceledManually) return;
            prefs = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            prefs.showAppStatusByDefault(false);
        }
    }

    protected void register() {
        // EventBus throws on a second registration of the same subscriber, so both calls are
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    protected void unregister() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public void hideSystemUiIfNeed(){
        if (DeviceInfo.isMinrray()){
            SystemUiController.getInstance().hideSystemUI(this);
        }
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        SystemUiController.getInstance().setSystemUiColor(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventVisicallRequestCall event) {
        // Sticky, so a call request posted before any activity registered is still delivered. Only
        // the screen that removes it acts, so the call is started once however many screens are open.
        if (EventBus.getDefault().removeStickyEvent(event) && VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle())
            ContactActions.makeCall(TCBaseActivity.this, event.getPeerId(), false, false);
    }

    /** The engine's answer to a profile link (VisicallHandler.RequestProfile), carried out once by the first screen that gets it. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOpenProfile event) {
        if (EventBus.getDefault().removeStickyEvent(event))
            ContactActions.showProfile(this, event.PeerId);
    }
}
