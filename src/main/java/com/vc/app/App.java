/*
 * Coordinates the app's process-wide state. Lifecycle callbacks and event-bus subscribers update a
 * set of atomic flags, and each change funnels into CheckBackgroundState, which either cancels
 * pending quit work or enqueues it through WorkManager with a delay chosen by the background mode.
 * onCreate must run first: it stores the singleton that the static accessors and the inner
 * AppInfoProvider read, builds the engine and registers for events. Foreground transitions start
 * the engine's managers and post EventAppStateChanged. Quitting ends with the managers stopped,
 * either through scheduled work, onDestroy or a forced close.
 */
package com.vc.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkManager;

import com.prilavel.media.R;
import com.vc.data.enums.BackgroundMode;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventAppStateChanged;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventPowerMode;
import com.vc.events.EventStartAppStateChange;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.events.system.EventCloseApp;
import com.vc.events.system.EventFileTransferInProgress;
import com.vc.events.system.EventPushServiceAvailable;
import com.vc.events.system.EventVisicallThread;
import com.vc.gui.logic.ThemeHelper;
import com.vc.hwlib.video.CheckVideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.IAppInfoProvider;
import com.vc.interfaces.ILightHandler;
import com.vc.interfaces.IManagersStorage;
import com.vc.model.ActivitySwitcher;
import com.vc.model.AppUtils;
import com.vc.model.FutureExecutor;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.security.ManagersStorage;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.FacebookWrapperBase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class App implements DefaultLifecycleObserver {
    public static final String TAG = "App";


    public static boolean loginSaved = false;
    public static final String APP_HOST = "meetings.example";
    public static boolean isPrintLog = false;
    /**
     * Protected so subclasses can assign them; AppInfoProvider returns the current value on every
     * call, so assignments made after onCreate are still seen.
     */
    protected static String ACCOUNT_TYPE = "";
    protected static String ACCOUNT_NAME = "";

    private static App sApp;
    private static ThemeHelper themeHelper;
    protected FacebookWrapperBase mFBWrapper = new FacebookWrapperBase();
    private AppInfoProvider m_appInfo;
    private VCEngine m_engine;
    private BackgroundMode mBackMode;
    /**
     * Holds the IDs of live conferences; mInConference is kept equal to "this set is non-empty",
     * and a duplicate ID is stored once.
     */
    private final Set<String> mCreatedConferences = new HashSet<>();
    private final AtomicBoolean mInConference = new AtomicBoolean(false);
    private final AtomicBoolean mIncomingCall = new AtomicBoolean(false);
    private final AtomicBoolean mInVisicalThread = new AtomicBoolean(false);
    private final AtomicBoolean mIsAppForeground = new AtomicBoolean(false);
    private final AtomicBoolean mPowerSaveMode = new AtomicBoolean(false);
    private final AtomicBoolean mPushServiceActive = new AtomicBoolean(false);
    private final AtomicBoolean mFileTransferring = new AtomicBoolean(false);
    /**
     * True until the first move to the foreground; while it is true, CheckBackgroundState never
     * schedules a quit.
     */
    private final AtomicBoolean mFirstStateChange = new AtomicBoolean(true);
    private PowerManager.WakeLock mWakeLock;
    protected int activityInsteadOfSchemeHelperCounter = 0;
    /**
     * Reads through sApp, so calling this before onCreate has stored the instance throws
     * NullPointerException.
     */
    public static boolean isAppForeground() {
        return sApp.mIsAppForeground.get();
    }

    public static IManagersStorage getNotFakeManagers() {
        return VCEngine.getManagers();
    }

    public static ILightHandler getHandler() {
        return VCEngine.getHandler();
    }

    public static FutureExecutor getExecutor() {
        return VCEngine.getExecutor();
    }

    public static ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    public static void setThemeHelper(ThemeHelper helper) {
        themeHelper = helper;
    }

    public static IAppInfoProvider appInfo() {
        return sApp.m_appInfo;
    }

    protected abstract AppGuiCompatibilityHelper getAppGuiCompatibilityHelper();

    public boolean hasAnyActivityInsteadOfSchemeHelper() {
        return activityInsteadOfSchemeHelperCounter > 0;
    }

    public void onCreate(Application application) {
        AppLogger.i(App.TAG, "Create");
        sApp = this;
        // application must be set before AppInfoProvider is built below, because its constructor
        // reads it for the run config and the process name.
        this.application = application;

        //EventBus throws exception if already registered
        try {
            // installDefaultEventBus throws if a default bus already exists, for example when
            // onCreate runs again in the same process; the catch keeps the existing bus. Turning
            // off no-subscriber messages and events keeps unhandled posts silent.
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .installDefaultEventBus();
        } catch (EventBusException ignored) {
            AppLogger.i(App.TAG, "EventBus registered already.");
        }

        m_appInfo = new AppInfoProvider();

        // The engine is created from m_appInfo and must exist before obtainPreferencesManager is
        // used just below.
        m_engine = VCEngine.create(m_appInfo);

        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        // Seeds the power-save state; later changes arrive through EventPowerMode.
        mPowerSaveMode.set(powerManager.isPowerSaveMode());

        mBackMode = BackgroundMode.FromInt(obtainPreferencesManager().getBackgroundMode());
        VideoDeviceManager.checkVideoDevice = new CheckVideoDevice();
        // Registration comes last because sticky events are delivered during registration. Their
        // handlers call CheckBackgroundState, which reads mBackMode and the engine's app info.
        EventBus.getDefault().register(this);

        // Secondary processes create the engine, but only the main process starts it.
        if (m_appInfo.isMainProcess())
            m_engine.start();
    }

    public PreferencesManager obtainPreferencesManager() {
        return m_engine.obtainPreferencesManager();
    }

    public static App instance() {
        return sApp;
    }

    public void onStart(LifecycleOwner owner) {
        onAppForeground();
    }

    public void onStop(LifecycleOwner owner) {
        onAppBackground();
    }

    public void onDestroy(LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        quitApp();
    }

    protected static ManagersStorage getEngineManagers() {
        return VCEngine.getManagers();
    }

    protected Application application;

    protected abstract Class<?> getActivityByType(ActivitySwitcher.ActivityType type);

    protected abstract AppCustomizableBehavior getCustomizableBehaviorHelper();

    private void onAppForeground() {
        AppLogger.i(TAG, "Going foreground, current state: " + mIsAppForeground + ". First time: " + mFirstStateChange);
        // Cancels any scheduled quit first, so returning to the foreground within the delay keeps
        // the process alive.
        StopQuitSequence();
        boolean jniRunnning = VCEngine.getManagers().getAppLogic().getJniManager().isRunning();
        // Repeated foreground signals, from onStart and EventStartAppStateChange, skip restarting
        // the managers while the native layer is running; if it has stopped, the managers restart
        // even though the flag is already set.
        if (mIsAppForeground.get() && jniRunnning) {
            AppLogger.i(TAG, "Skiping managers' start.");
            return;
        }
        mIsAppForeground.set(true);
        VCEngine.getStateSwitcher().registerNetwork();

        VCEngine.getManagers().startManagers(true);
        // The event carries the first-change flag before it is cleared, so subscribers see true
        // only on the first foreground transition.
        EventBus.getDefault().post(new EventAppStateChanged(true, mFirstStateChange.get(), mInConference.get()));
        mFirstStateChange.set(false);
    }

    private void onAppBackground() {
        AppLogger.i(TAG, "Going background, current state: " + mIsAppForeground);
        // Returning early on a repeated stop avoids posting a duplicate background event or
        // rescheduling the quit.
        if (!mIsAppForeground.get())
            return;
        mIsAppForeground.set(false);
        EventBus.getDefault().post(new EventAppStateChanged(false, mFirstStateChange.get(), mInConference.get()));
        // With the foreground flag cleared, this check schedules a quit unless the mode, the
        // first-change flag or ongoing work prevents it.
        CheckBackgroundState();
    }

    private void startQuit(long delay) {
        AppLogger.i(TAG, "Starting quit sequence with delay: " + delay);
        // Cancels earlier quit work before enqueueing, so a later call with a new delay supersedes
        // the previous request.
        StopQuitSequence();
        WorkManager workManager = WorkManager.getInstance(VCEngine.appInfo().getAppCtx());
        workManager.enqueue(QuitAppWorkerKt.Companion.makeRequest(delay));
    }

    private void quitApp() {
        AppLogger.i(TAG, "Last quit action: stopping managers.");
        // This is also the path taken by the forced close just before System.exit, and by
        // onDestroy.
        VCEngine.safeStopManagers();
    }

    @Subscribe
    public void onEventPowerMode(EventPowerMode event) {
        AppLogger.i(TAG, "Powersave mode changed to " + event.SaveModeEnabled);
        mPowerSaveMode.set(event.SaveModeEnabled);
        CheckBackgroundState();
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated event) {
        AppLogger.i(TAG, "Conference created " + event.ConferenceId + " : " + mCreatedConferences.size());
        mInConference.set(true);
        mCreatedConferences.add(event.ConferenceId);
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when a conference
            // starts; the 60000 ms timeout releases the lock after a minute even if no deletion
            // event arrives.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "App:wakeuptag");
            mWakeLock.acquire(60000);
        }
        CheckBackgroundState();
    }

    @Subscribe
    public void onEventForceCallServices(EventForceCallServices event) {
        // Only sets the flag; it is cleared in onEventConferenceDeleted, so an incoming call keeps
        // the process from quitting until some conference is deleted.
        if (event.getIncomingCall()) {
            mIncomingCall.set(true);
            CheckBackgroundState();
        }
    }

    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted event) {
        mCreatedConferences.remove(event.ConferenceId);
        AppLogger.i(TAG, "Conference deleted " + event.ConferenceId + " : " + mCreatedConferences.size());
        // Example: with conferences A and B live, deleting A leaves one ID and the flag stays
        // true; deleting B empties the set and clears the flag.
        mInConference.set(!mCreatedConferences.isEmpty());
        mIncomingCall.set(false);
        // The isHeld check keeps release from throwing when the timed lock has already expired.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        CheckBackgroundState();
    }

    @Subscribe(sticky = true)
    public void onEventBackgroundModeChanged(EventBackgroundModeChanged event) {
        mBackMode = event.Mode;
        // Sticky events reach the app at registration even if they were posted earlier; removing
        // each one after handling stops it from being redelivered to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        CheckBackgroundState();
    }

    @Subscribe(sticky = true)
    public void onEventPushServiceAvailable(EventPushServiceAvailable event) {
        mPushServiceActive.set(event.Active);
        EventBus.getDefault().removeStickyEvent(event);
        CheckBackgroundState();
    }

    @Subscribe(sticky = true)
    public void onEventFileTransferInProgress(EventFileTransferInProgress event) {
        mFileTransferring.set(event.InProgress);
        EventBus.getDefault().removeStickyEvent(event);
        CheckBackgroundState();
    }

    /**
     * Runs on the main thread. Only moves to the foreground are handled here; moves to the
     * background still come through onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartAppStateChange(EventStartAppStateChange event) {
        AppLogger.i(TAG, "onStartAppStateChange: " + event.moveToForeground);
        if (event.moveToForeground) {
            onAppForeground();
        }
    }

    @Subscribe(sticky = true)
    public void onEventCloseApp(EventCloseApp event) {
        AppLogger.d(TAG, "Closing application");
        EventBus.getDefault().removeStickyEvent(event);
        if (event.ForceCloseApp) {
            AppLogger.i(TAG, "Force kill for app process.");
            quitApp();
            System.exit(0);
        } else {
            mIsAppForeground.set(false);
            // Bypasses CheckBackgroundState, so the quit is scheduled even during ongoing work;
            // any later check that finds work, the foreground or an ignoring mode cancels it
            // again.
            startQuit(5000);
        }
    }

    @Subscribe(sticky = true)
    public void onEventVisicallThread(EventVisicallThread event) {
        mInVisicalThread.set(event.Started);
        EventBus.getDefault().removeStickyEvent(event);
        CheckBackgroundState();
    }

    private void StopQuitSequence() {
        WorkManager workManager = WorkManager.getInstance(VCEngine.appInfo().getAppCtx());
        // Cancels work by the tag "QuitAppWorkerKt", so quit requests must carry that tag for this
        // to stop them.
        workManager.cancelAllWorkByTag("QuitAppWorkerKt");
    }

    private void CheckBackgroundState() {
        // && binds tighter than ||, so the background is ignored for APP_ALWAYS_ON, or for
        // APP_ALWAYS_ON_WITHOUT_PUSH only while no push service is active.
        final boolean ignoreBackground = mBackMode == BackgroundMode.APP_ALWAYS_ON ||
                mBackMode == BackgroundMode.APP_ALWAYS_ON_WITHOUT_PUSH && !mPushServiceActive.get();

        final boolean workInProgress = mInConference.get() || mIncomingCall.get() || mFileTransferring.get() || mInVisicalThread.get();
        final boolean appOnTop = mIsAppForeground.get();
        AppLogger.i(TAG, "Checking background state, current state: " + appOnTop + ". Mode: " + mBackMode + ". Has non interruptible work: " + workInProgress);
        // Example: take mode APP_ALWAYS_ON_WITHOUT_PUSH with push active, the app in the
        // background after its first foreground, and no conference, call, transfer or
        // mInVisicalThread. Nothing here is true, so the switch enqueues a quit with 25000. With
        // push inactive, ignoreBackground is true and the quit is cancelled instead.
        if (mFirstStateChange.get() || appOnTop || ignoreBackground || workInProgress) {
            StopQuitSequence();
        } else {
            switch (mBackMode) {
                case APP_ALWAYS_ON:
                    break;
                case APP_ALWAYS_ON_WITHOUT_PUSH:
                    startQuit(25000);
                    break;
                case APP_OFF:
                    startQuit(5000);
                    break;
            }
        }
    }

    /**
     * An inner class so it can read the outer application context; it is created once in onCreate
     * and handed to VCEngine.create. Activity and helper lookups go through App.sApp, which is the
     * same instance after onCreate.
     */
    private final class AppInfoProvider implements IAppInfoProvider {
        private final RunConfig mConfig;
        private final String mHost;
        private final boolean m_isMainProcess;
        private boolean m_isGoogleLogin = false;
        private Uri m_facebookDeepLink = null;

        AppInfoProvider() {
            mConfig = new RunConfig(application);
            mHost = APP_HOST;
            // The default process is named after the package, so this is true in the main process
            // and false in processes whose name carries a suffix.
            m_isMainProcess = AppUtils.getAppName(application, android.os.Process.myPid()).equals(application.getPackageName());
        }

        @Override
        public Class<?> getActivity(ActivitySwitcher.ActivityType type) {
            return App.sApp.getActivityByType(type);
        }

        @Override
        public String getAccountName() {
            return ACCOUNT_NAME;
        }

        @Override
        public String getAccountType() {
            return ACCOUNT_TYPE;
        }

        @Override
        public Context getAppCtx() {
            return application;
        }

        @Override
        public String getAppName() {
            return application.getString(R.string.app_name);
        }

        @Override
        public RunConfig getConfig() {
            return mConfig;
        }

        @Override
        public AppCustomizableBehavior getCustomizableLogicHelper() {
            return App.sApp.getCustomizableBehaviorHelper();
        }

        @Override
        public AppGuiCompatibilityHelper getGuiHelper() {
            return App.sApp.getAppGuiCompatibilityHelper();
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public String getVersionName() {
            return PackageHelper.getVersionName(application, true);
        }

        @Override
        public boolean isMainProcess() {
            return m_isMainProcess;
        }

        @Override
        public boolean isGoogleLogin() {
            return m_isGoogleLogin;
        }

        @Override
        public void setGoogleLogin(boolean is_google_login) {
            m_isGoogleLogin = is_google_login;
        }

        @Override
        public Uri getFacebookDeepLink() {
            return m_facebookDeepLink;
        }

        @Override
        public void setFacebookDeepLink(Uri link) {
            m_facebookDeepLink = link;
        }
    }
}
