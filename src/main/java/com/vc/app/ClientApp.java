/*
 * Builds the client's App on top of the library and hands it this client's screens, resources and
 * link handling. onCreate runs the base setup first, then turns off the library's embedded mode
 * and installs the colour palette. In the main process only, it also creates the login manager and
 * the file manager. It then registers lifecycle callbacks that keep the inherited
 * activityInsteadOfSchemeHelperCounter up to date. The getters return the same helper objects on
 * every call, and getActivityByType maps each screen type to the activity class the library
 * starts.
 */
package com.vc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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
import com.vc.gui.activities.SelectSlideActivity;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.activities.Splash;
import com.vc.gui.activities.Update;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.activities.WebSearch;
import com.vc.gui.activities.call.Call;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.LoginManager;
import com.vc.utils.FileManager;

/**
 * The client application built on the library: its screens, custom logic and GUI resources.
 */
public class ClientApp extends App {
    /**
     * Assigned only in the main process, during onCreate; before that, and in every other process,
     * loginManager() returns null.
     */
    private static LoginManager sLoginManager;
    /**
     * Created with the app and returned as-is by getCustomizableBehaviorHelper, so the library
     * always sees this one instance.
     */
    private final ClientCustomLogic mCustomLogic = new ClientCustomLogic();
    /**
     * The same object backs every getAppGuiCompatibilityHelper call, so its lazily made overlay
     * manager is also made only once.
     */
    private final GuiCompatibilityHelper mGuiHelper = new GuiCompatibilityHelper();

    /** The process's one LoginManager: it follows every login and logout result. */
    public static LoginManager loginManager() {
        return sLoginManager;
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // The client is the whole app, not a host embedding the library, so the library shows its own notifications.
        appInfo().getConfig().isSDK = false;
        // ClientThemeHelper reads both theme palettes and any stored primary colour in its
        // constructor, so the palette is ready once this line returns.
        setThemeHelper(new ClientThemeHelper(application, obtainPreferencesManager()));
        // Services that need the login manager or the chat folder run in the main process only;
        // other processes get neither.
        if (appInfo().isMainProcess()) {
            sLoginManager = new LoginManager();
            // Points the engine's downloads at the chat folder, where received files are looked for.
            FileManager.getINSTANCE();
        }
        // The link helpers tell from this count whether the client was closed when a link came.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Counts activities that are created and not yet destroyed, leaving out the two
                // link helpers. For example, with MainActivity and Call open the count is 2, and
                // with only a SchemeHelper open it is 0.
                if (!(activity instanceof SchemeHelper || activity instanceof DeepLinkSchemeHelper))
                    activityInsteadOfSchemeHelperCounter++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Uses the same test as onActivityCreated, so each counted activity is subtracted
                // exactly once and the counter returns to 0 when only helpers remain.
                if (!(activity instanceof SchemeHelper || activity instanceof DeepLinkSchemeHelper))
                    activityInsteadOfSchemeHelperCounter--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    protected AppGuiCompatibilityHelper getAppGuiCompatibilityHelper() {
        return mGuiHelper;
    }

    @Override
    protected AppCustomizableBehavior getCustomizableBehaviorHelper() {
        return mCustomLogic;
    }

    @Override
    protected Class<?> getActivityByType(ActivitySwitcher.ActivityType type) {
        // Each listed type gets a fixed class, and USER_PROFILE gets this client's own
        // ClientUserProfile; a null type throws when the switch runs.
        switch (type) {
            case SPLASH:
                return Splash.class;
            case LOGIN:
                return LoginActivity.class;
            case MAIN_ACTIVITY:
                return MainActivity.class;
            case CALL:
                return Call.class;
            case DIALER:
                return Dialer.class;
            case REGISTER:
                return Register.class;
            case SETTINGS:
                return SettingsHoneycomb.class;
            case UPDATE:
                return Update.class;
            case USER_PROFILE:
                return ClientUserProfile.class;
            case WEB_SEARCH:
                return WebSearch.class;
            case WEB_ACTIVITY:
                return WebActivity.class;
            case IMAGE:
                return ImageActivity.class;
            case PERMISSIONS:
                return PermissionActivity.class;
            case SCHEME:
                return SchemeHelper.class;
            case DEEP_LINK_SCHEME_HELPER:
                return DeepLinkSchemeHelper.class;
            case EDIT_THEME:
                return EditThemeActivity.class;
            case EDIT_COLOR:
                return EditColorActivity.class;
            case SCREEN_SHARING:
                return ScreenSharingActivity.class;
            case CONFERENCE_ACTIONS:
                return ConferenceActions.class;
            case SELECT_SLIDES:
                return SelectSlideActivity.class;
            default:
                // This client has no TV screens.
                return null;
        }
    }
}
