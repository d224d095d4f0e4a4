/*
 * Routes the app between its screens. getType maps a running Activity to an ActivityType, and
 * switchActivity starts the Activity class registered for a target type and finishes the current
 * one. showUrgentActivity applies up to three checks in order, depending on the current type: a
 * task root that may not launch the app goes to SPLASH, an outdated client goes to UPDATE, and a
 * login or connect in progress on a screen outside the logged-in set goes to SPLASH. It returns
 * true once one of them switched, and three static sets in the enum classify the types.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;
import com.vc.gui.activities.ConferenceActions;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.activities.Dialer;
import com.vc.gui.activities.EditColorActivity;
import com.vc.gui.activities.EditThemeActivity;
import com.vc.gui.activities.ImageActivity;
import com.vc.gui.activities.LoginActivity;
import com.vc.gui.activities.MainActivity;
import com.vc.gui.activities.PermissionActivity;
import com.vc.gui.activities.Register;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.activities.ScreenSharingActivity;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.activities.Splash;
import com.vc.gui.activities.Update;
import com.vc.gui.activities.UserProfile;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.activities.WebSearch;
import com.vc.gui.activities.call.Call;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.HashSet;
import java.util.Set;

public class ActivitySwitcher {
    public static final int VOICE_SEARCH_REQUEST_CODE = 555;
    private static final String TAG = "ActivitySwitcher";

    public static void switchActivity(Activity activity, ActivityType type) {
        // A null activity only logs an error and returns; nothing is started.
        if (activity == null) {
            AppLogger.e(TAG, "What are you doing?");
            return;
        }

        ActivityType curr_type = ActivityType.getType(activity);

        TraceHelper.printTraceMethodName();

        AppLogger.i(TAG, "Switching from activity_type " + curr_type + " to " + type);

        // Switching to the current type does nothing, so callers need not check first.
        if (curr_type == type) {
            AppLogger.i(TAG, "Same type - return");
            return;
        }

        Context ctx = VCEngine.appInfo().getAppCtx();

        // The target class comes from the app info's type-to-class mapping. CLEAR_TOP removes
        // activities above an existing instance of it in the task and NO_ANIMATION suppresses the
        // transition. Finishing the current activity keeps it off the back stack.
        Class<?> new_activity = VCEngine.appInfo().getActivity(type);
        Intent intent = new Intent(ctx, (Class<?>) new_activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
    }

    protected static boolean fixRootActivity(ActivityType type, Activity activity) {
        // If there is no activity, or the activity in stack root is not allowed to launch the app -
        // switch to the first activity (Splash).
        final boolean invalidBackStackRoot = activity == null || (activity.isTaskRoot() && !type.isAllowedLaunchApp());
        // Example: a USER_PROFILE activity that is the task root is not in the allowed-root set,
        // so it is replaced by SPLASH and true is returned; the same screen above MainActivity is
        // kept.
        if (invalidBackStackRoot) {
            TraceHelper.printTraceMethodName();
            switchActivity(activity, ActivityType.SPLASH);
        }

        return invalidBackStackRoot;
    }

    protected static boolean updateClient(Activity activity) {
        boolean oldClient = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isOldClient();
        // Returns whether it switched, which lets showUrgentActivity skip its later checks.
        if (oldClient) {
            TraceHelper.printTraceMethodName();
            switchActivity(activity, ActivityType.UPDATE);
        }
        return oldClient;
    }

    protected static boolean switchLoggedInMode(ActivityType type, Activity activity, boolean runSplash) {
        JniMethodConvention jni = VCEngine.getManagers().getAppLogic().getJniManager();
        final boolean isLoggedInModeAct = type.isLoggedInModeActivity();
        // The FSM is queried only while the native side is running; otherwise state none is used,
        // which never equals connect.
        final int fsmState = jni.isRunning() ? FSM.GetState().ordinal() : FSM.State.none.ordinal();

        AppLogger.d(TAG, "Activity: " + activity);
        AppLogger.d(TAG, "IsLoggedInType " + isLoggedInModeAct);
        AppLogger.d(TAG, "IsAutoLoginAvailable " + MyProfile.isAutologinAvailable());
        AppLogger.d(TAG, "FSM_STATE  " + fsmState);

        final IConnectionChangesHandler connectionHandler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
        // A non-null active network means some network is up; with none, the splash is never
        // chosen.
        final boolean networkConnected = ((ConnectivityManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork() != null;
        // All four conditions must hold. Example: LOGIN while the login state is IN_PROCESS, with
        // network and connection up, gives true; MAIN_ACTIVITY gives false because it is a
        // logged-in type.
        final boolean run_splash = networkConnected
                && connectionHandler.isConnected()
                && (connectionHandler.getLoginState() == AppLoginState.IN_PROCESS || fsmState == FSM.State.connect.ordinal())
                && !isLoggedInModeAct;

        // runSplash lets the caller disable the switch; with false this method only logs and
        // returns false.
        if (run_splash && runSplash) {
            switchActivity(activity, ActivityType.SPLASH);
            return true;
        }

        return false;
    }

    /**
     *
     * @param activity - not null!
     * @param data
     * @return true, if switch to another actitivy was occured
     */
    public static boolean showUrgentActivity(Activity activity, String data) {
        // The current activity and the data are logged only in debug configuration.
        if (VCEngine.getConfig().isDebug) {
            AppLogger.i(TAG, "showUrgentActivity " + data + " " + activity);
        }

        // getType throws for activity classes it does not know unless the build is SDK, so a new
        // screen must be added there before it calls this.
        ActivitySwitcher.ActivityType type = ActivitySwitcher.ActivityType.getType(activity);
        switch (type) {
            case MAIN_ACTIVITY:
            // Both types are in the logged-in set, so switchLoggedInMode never switches them. In
            // practice only an outdated client moves these screens, and || skips the second check
            // once the first switched.
            case DIALER: {
                if (updateClient(activity) || switchLoggedInMode(type, activity, true)) {
                    return true;
                }
                break;
            }
            case EDIT_THEME:
            case EDIT_COLOR:
            case LOGIN:
            case SPLASH:
            case REGISTER:
            case SETTINGS:
            case CALL:
            case TV_DIALOG_CALL:
            case USER_PROFILE:
            case WEB_SEARCH:
            case WEB_ACTIVITY:
            case DEEP_LINK_SCHEME_HELPER:
            case CONFERENCE_ACTIONS: {
                // The checks run in order and each is skipped once an earlier one switched, so at
                // most one new activity is started from this activity.
                final boolean fix_root = fixRootActivity(type, activity);
                final boolean update_client = !fix_root && updateClient(activity);
                final boolean switch_loggedIn = !fix_root && !update_client && switchLoggedInMode(type, activity, true);

                AppLogger.d(TAG, "FixRoot " + fix_root);
                AppLogger.d(TAG, "UpdateClient " + update_client);
                AppLogger.d(TAG, "SwitchToLoggedIn " + switch_loggedIn);

                if (fix_root || update_client || switch_loggedIn) {
                    return true;
                }
                break;
            }
            // SCHEME skips the root check and passes runSplash false, so only an outdated client
            // can switch it away.
            case SCHEME: {
                final boolean update_client = updateClient(activity);
                final boolean switch_loggedIn = !update_client && switchLoggedInMode(type, activity, false);

                AppLogger.d(TAG, "UpdateClient " + update_client);
                AppLogger.d(TAG, "SwitchToLoggedIn " + switch_loggedIn);

                if (update_client || switch_loggedIn) {
                    return true;
                }
                break;
            }
        }

        // Types without a case, such as UPDATE, PERMISSIONS, IMAGE and SDK, are never switched
        // here.
        return false;
    }

    /**
     * Only some constants are produced by getType; membership in the sets below drives the checks
     * in ActivitySwitcher.
     */
    public enum ActivityType {
          EDIT_COLOR
        , MAIN_ACTIVITY
        , CRASH_REPORT
        , LOGIN
        , CALL
        , REGISTER
        , SETTINGS
        , UPDATE
        , SPLASH
        , USER_PROFILE
        , WEB_SEARCH
        , CONFERENCE_ACTIONS
        , DIALER
        , ADD_USERS
        , IMAGE
        , PERMISSIONS
        , SCHEME
        , WEB_ACTIVITY
        , DEEP_LINK_SCHEME_HELPER
        , TV_USER_PROFILE
        , TV_TEXT_INPUT
        , TV_TAKE_PICTURE
        , TV_SEARCH
        , TV_PEER_DETAILS
        , TV_ONBOARDING
        , TV_NO_CAMERA
        , TV_LEANBACK
        , TV_INVITE_FRIENDS
        , TV_DIALER
        , TV_DETAILS_CHAT
        , TV_CONFERENCE_SETTINGS
        , TV_CONFERENCE_PEER_LIST
        , TV_ADD_USERS
        , TV_CHANGE_AVATAR
        , TV_CALL
        , TV_DIALOG_CALL
        , NO_CAMERA_ACTIVITY
        , AUDIO_DEVICE_ADDED_DIALOG_ACTIVITY
        , TV_HANGUP_DIALOG_ACTIVITY
        , EDIT_THEME
		, SCREEN_SHARING
        , SELECT_SLIDES
        , SDK
        ;

        /**
         * Filled once in the static block and not changed elsewhere in this class; SETTINGS is in
         * both the logged-in and the not-logged-in sets.
         */
        private final static Set<ActivityType> LOGGED_IN_ACTIVITIES_SET          = new HashSet<ActivityType>();
        private final static Set<ActivityType> NOT_LOGGED_IN_ACTIVITIES_SET      = new HashSet<ActivityType>();
        private final static Set<ActivityType> ALLOWED_ROOT_ACTIVITIES_SET       = new HashSet<ActivityType>();
        
        static {
            // Screens in this set are never sent to SPLASH by switchLoggedInMode.
            LOGGED_IN_ACTIVITIES_SET.add(MAIN_ACTIVITY);
            LOGGED_IN_ACTIVITIES_SET.add(DIALER);
            LOGGED_IN_ACTIVITIES_SET.add(CALL);
            LOGGED_IN_ACTIVITIES_SET.add(SETTINGS);
            LOGGED_IN_ACTIVITIES_SET.add(USER_PROFILE);
            LOGGED_IN_ACTIVITIES_SET.add(WEB_SEARCH);
            LOGGED_IN_ACTIVITIES_SET.add(CONFERENCE_ACTIONS);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CHANGE_AVATAR);
            LOGGED_IN_ACTIVITIES_SET.add(TV_TAKE_PICTURE);
            LOGGED_IN_ACTIVITIES_SET.add(TV_USER_PROFILE);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CONFERENCE_PEER_LIST);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CALL);
            LOGGED_IN_ACTIVITIES_SET.add(TV_ADD_USERS);
            LOGGED_IN_ACTIVITIES_SET.add(TV_DETAILS_CHAT);
            LOGGED_IN_ACTIVITIES_SET.add(TV_DIALER);
            LOGGED_IN_ACTIVITIES_SET.add(TV_LEANBACK);
            LOGGED_IN_ACTIVITIES_SET.add(TV_ONBOARDING);
            LOGGED_IN_ACTIVITIES_SET.add(TV_DIALOG_CALL);
            LOGGED_IN_ACTIVITIES_SET.add(EDIT_THEME);
            LOGGED_IN_ACTIVITIES_SET.add(EDIT_COLOR);

            NOT_LOGGED_IN_ACTIVITIES_SET.add(LOGIN);
            NOT_LOGGED_IN_ACTIVITIES_SET.add(SPLASH);
            NOT_LOGGED_IN_ACTIVITIES_SET.add(REGISTER);
            NOT_LOGGED_IN_ACTIVITIES_SET.add(SETTINGS);

            // When its type reaches fixRootActivity, a task-root activity outside this set is
            // replaced by SPLASH.
            ALLOWED_ROOT_ACTIVITIES_SET.add(LOGIN);
            ALLOWED_ROOT_ACTIVITIES_SET.add(SPLASH);
            ALLOWED_ROOT_ACTIVITIES_SET.add(MAIN_ACTIVITY);
            ALLOWED_ROOT_ACTIVITIES_SET.add(CONFERENCE_ACTIONS);
            ALLOWED_ROOT_ACTIVITIES_SET.add(CALL);
            ALLOWED_ROOT_ACTIVITIES_SET.add(DEEP_LINK_SCHEME_HELPER);
            ALLOWED_ROOT_ACTIVITIES_SET.add(SCHEME);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_LEANBACK);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_CALL);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_DIALOG_CALL);
        }
        
        /**
         * The instanceof tests run in order and the first match wins, so a subclass must be tested
         * before its superclass if both are listed.
         */
        public static ActivityType getType(Activity activity) {
            if (activity == null) {
                // Unknown activity is treated as login
                return ActivityType.LOGIN;
            }

            if (activity instanceof LoginActivity) {
                return ActivityType.LOGIN;
            }
            if (activity instanceof Splash) {
                return ActivityType.SPLASH;
            }
            if (activity instanceof MainActivity) {
                return ActivityType.MAIN_ACTIVITY;
            }
            if (activity instanceof Register) {
                return ActivityType.REGISTER;
            }
            if (activity instanceof SettingsHoneycomb) {
                return ActivityType.SETTINGS;
            }
            if (activity instanceof UserProfile) {
                return ActivityType.USER_PROFILE;
            }
            if (activity instanceof WebSearch) {
                return ActivityType.WEB_SEARCH;
            }
            if (activity instanceof Call) {
                return ActivityType.CALL;
            }
            if (activity instanceof Update) {
                return ActivityType.UPDATE;
            }
            if (activity instanceof Dialer) {
                return ActivityType.DIALER;
            }
            if (activity instanceof PermissionActivity) {
                return ActivityType.PERMISSIONS;
            }
            if (activity instanceof WebActivity) {
                return ActivityType.WEB_ACTIVITY;
            }
            if (activity instanceof SchemeHelper) {
                return ActivityType.SCHEME;
            }
            if (activity instanceof DeepLinkSchemeHelper) {
                return ActivityType.DEEP_LINK_SCHEME_HELPER;
            }
            if (activity instanceof ImageActivity) {
                return ActivityType.IMAGE;
            }
            if (activity instanceof EditThemeActivity) {
                return ActivityType.EDIT_THEME;
            }
            if (activity instanceof EditColorActivity) {
                return ActivityType.EDIT_COLOR;
            }
            if (activity instanceof ScreenSharingActivity) {
                return ActivityType.SCREEN_SHARING;
            }
            if (activity instanceof ConferenceActions) {
                return ActivityType.CONFERENCE_ACTIONS;
            }
            // An unmatched activity counts as SDK in SDK builds; in other builds it throws.
            if(VCEngine.getConfig().isSDK) {
                return ActivityType.SDK;
            }
            throw new UnsupportedOperationException("Logic for process " + activity + " not implemented yet!");
        }
        
        /**
         * @return if the activity type is allowed to be launched as a root
         */
        public boolean isAllowedLaunchApp() {
            // Read by fixRootActivity to decide whether a task-root activity may stay.
            return ALLOWED_ROOT_ACTIVITIES_SET.contains(this);
        }

        /**
         * Read by switchLoggedInMode; true blocks the switch to SPLASH.
         */
        public boolean isLoggedInModeActivity() {
            return LOGGED_IN_ACTIVITIES_SET.contains(this);
        }
        
        public boolean isNotLoggedInModeActivity() {
            return NOT_LOGGED_IN_ACTIVITIES_SET.contains(this);
        }
    }
}
