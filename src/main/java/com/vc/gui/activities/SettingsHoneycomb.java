/*
 * Hosts the settings screens. On phones and tablets one of four preference screens is loaded,
 * chosen by an intent extra, and on TV devices a single combined screen is loaded. The activity
 * closes itself during a conference or when an urgent screen takes over. It listens on the event
 * bus between resume and pause, rebuilds its toolbar each time the theme is applied, and sends the
 * test video parameters to the native layer on pause. The nested fragment builds the preferences
 * and wires listeners that write to PreferencesManager, the engine and the native layer. Static
 * fields carry camera angles, auto-download flags and the screen type across instances.
 */
package com.vc.gui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.ArraySet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.prilavel.media.R;
import com.vc.data.enums.Oboe;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventChangeUnreadCounter;
import com.vc.events.EventCheckInet;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventMediaDownload;
import com.vc.events.EventThemeChange;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.gui.activities.call.VirtualBackgroundHelper;
import com.vc.gui.fragments.abs.SettingsBaseFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.gui.logic.preference.AudioDevicePrefListPresenter;
import com.vc.gui.logic.preference.CompatFindPrefs;
import com.vc.gui.views.preference.ButtonPreference;
import com.vc.gui.views.preference.CustomListPreferenceDialog;
import com.vc.gui.views.preference.CustomPrefDivider;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.gui.views.preference.MultiSelectSwitch;
import com.vc.gui.views.preference.RingtoneListPreference;
import com.vc.gui.views.preference.RingtoneListPreferenceDialog;
import com.vc.gui.views.preference.SeekBarBandWidthPreferenceDialog;
import com.vc.gui.views.preference.SeekBarPreferenceDialog;
import com.vc.gui.views.preference.VirtualBackgroundPreference;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.impl.RingtoneVibration;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.ActivitySwitcher;
import com.vc.model.BackupManagerHelper;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LogoutHelper;
import com.vc.utils.ShowSystemSettingsReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.DebugHelper;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns the settings fragment, its toolbar and its window background. It also holds
 * static camera turn angles that other code reads through initValues and the fragment's listeners.
 */
public class SettingsHoneycomb extends TCBaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ThemeChangeListener {
    private final boolean PRINT_LOG = false;

    private static final String TAG = SettingsHoneycomb.class.getSimpleName();
    /**
     * Only assigned when a nested screen is opened; the first fragment added in onCreateImpl is
     * not kept here.
     */
    private SettingsFragment fragment;
    /**
     * A stored external angle equal to this value means no angle was chosen, so initValues keeps
     * the current externalCameraAngleInt.
     */
    public static final int CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED = -1;
    /**
     * Marks a built-in camera angle as unspecified. It is the starting value of both built-in
     * fields, and the turn-angle listeners store it when the "unspecified" entry or a non-numeric
     * entry is picked.
     */
    public static final int CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED = 555;

    /**
     * Static and shared. It starts at 0, is set by initValues and by the TV turn-angle listener,
     * and is the value handed to VideoDeviceManager.
     */
    public static int externalCameraAngleInt = 0;
    public static int builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
    public static int builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;

    /**
     * Static and replaced on every setupToolBar call; the navigation click listener reads
     * whichever toolbar is current.
     */
    private static Toolbar toolbar;
    private PreferencesManager pm;

    /**
     * Loads the saved camera turn angles into the static fields. TV devices read only the external
     * angle, other devices read only the two built-in angles. A stored unspecified marker leaves
     * the matching field unchanged.
     */
    public static void initValues(Context ctx, PreferencesManager pm) {
        DebugHelper.use().indicateTheProblem("External Camera Turn Angle");
        if (ConfigurationHelper.isAndroidTvMode(ctx)) {
            int angle = pm.getSpecifiedExternalCameraTurnAngle();
            DebugHelper.use().print("obtaining turn angle from preferences =" + angle);
            if (angle != CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED) {
                externalCameraAngleInt = angle;
            }
        } else {
            int angle1 = pm.getSpecifiedBuiltInCamera1TurnAngle();
            int angle2 = pm.getSpecifiedBuiltInCamera2TurnAngle();
            if (angle1 != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera1AngleInt = angle1;
            }
            if (angle2 != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera2AngleInt = angle2;
            }
        }
        // Runs on every device type. On phones it passes whatever externalCameraAngleInt already
        // holds, which is 0 unless set earlier.
        VideoDeviceManager.Instance().SetExternalCameraAngle(externalCameraAngleInt);
    }

    /**
     * Opens the nested preference screen in a new fragment that is added to the back stack,
     * so the back button returns to the previous screen.
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        // PreferenceFragmentCompat reads this argument to root the new fragment at the nested
        // screen. Without it the new fragment would show the top-level screen again.
        bundle.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", pref.getKey());
        fragment.setArguments(bundle);
        // The screen key serves as both the fragment tag and the back stack entry name, so popping
        // the stack returns to the caller's screen.
        ft.replace(android.R.id.content, fragment, pref.getKey());
        ft.addToBackStack(pref.getKey());
        ft.commit();
        return true; // true to handle the event
    }

    @Override
    public void setTheme() {
        super.setTheme();
        final Window window = getWindow();
        // A color resource yields a plain drawable. If none comes back, the background is left
        // untouched but the toolbar is still rebuilt.
        final Drawable drawable = ContextCompat.getDrawable(this, R.color.grayNormalColor);
        if (drawable != null) {
            int disabledColor = getSettingsBackgroundColor();
            int backgroundColor = getColorAttr(R.attr.background_1);
            // Lays the settings color over background_1. A partly transparent settings color
            // therefore blends into the base color instead of showing through to whatever lies
            // behind the window.
            int bg = ColorUtils.compositeColors(disabledColor, backgroundColor);
            // SRC_IN keeps the drawable's shape and alpha and replaces its color with the
            // composited one.
            ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(bg, BlendModeCompat.SRC_IN);
            drawable.setColorFilter(colorFilter);
            window.setBackgroundDrawable(drawable);
        }
        setupToolBar();
    }

    @Override
    protected void onStartImpl() {
        TraceHelper.traceActivityLifeCycle();
    }

    @Override
    protected void onStopImpl() {
        TraceHelper.traceActivityLifeCycle();
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // The conference check comes first, so no fragment is added when the activity closes at
        // once.
        TraceHelper.traceActivityLifeCycle();

        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            finish();
            return;
        }

        // On recreation the FragmentManager restores the existing fragment. Adding another one
        // here would stack a duplicate over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment(), TAG)
                    .commit();
        }

        // Only non-TV devices create the activity's PreferencesManager and switch to the light or
        // dark toolbar style. When neither theme matches, the current style stays.
        if (!ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
            pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

            if (ThemeHelper.isLightTheme(true)) {
                setTheme(R.style.AppThemeWithToolbarLightMedia);
            } else if (ThemeHelper.isDarkTheme(true)) {
                setTheme(R.style.AppThemeWithToolbarDarkMedia);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResumeImpl() {
        TraceHelper.traceActivityLifeCycle();
        // If another screen must be shown first, this activity steps aside. The early return also
        // skips event registration.
        if (ActivitySwitcher.showUrgentActivity(this, null)) {
            finish();
            return;
        }
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            finish();
            return;
        }
        // Registration is paired with the unregister in onPauseImpl. listenCallbacks throws if
        // called twice without a pause in between.
        listenCallbacks();
        // Reapplied on every resume, so the toolbar and background follow a theme changed while
        // the activity was hidden.
        setTheme();
    }

    @Override
    protected void onPauseImpl() {
        TraceHelper.traceActivityLifeCycle();
        // Unregisters first, so no event handler runs while the settings are being flushed.
        notListenCallbacks();
        // Pushes the current test video parameters to the native layer each time the screen is
        // left.
        sendVideoTestSettingsToJni();
        // Tells the backup service that stored data may have changed after the user edited
        // settings.
        BackupManagerHelper.getInstance().dataChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware MENU key so no options menu opens; every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            TraceHelper.printTraceMethodName();
            TraceHelper.print("Hardware MENU is pressed. KeyCode is " + keyCode);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Throws when already registered rather than registering twice. This surfaces a resume that
     * was not matched by a pause.
     */
    private void listenCallbacks() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        else
            throw new IllegalStateException(getString(R.string.exception_eventbus));
    }

    private void setToolbarTitle() {
        // Maps the static screen type to a toolbar title. A type with no case keeps the default
        // title set in setupToolBar.
        switch (SettingsFragment.type) {
            case "CALLS_AND_CONFERENCES":
                toolbar.setTitle(R.string.calls);
                break;
            case "MEMORY_AND_NETWORK":
                toolbar.setTitle(R.string.memory_and_network);
                break;
            case "NOTIFICATIONS_AND_SOUNDS":
                toolbar.setTitle(R.string.notifications_and_sounds);
                break;
            case "ADVANCED_SETTINGS":
                toolbar.setTitle(R.string.title_settings_toolbar_more);
                break;
        }
    }

    /**
     * Inflates a fresh toolbar into the LinearLayout that contains the content view, replacing any
     * toolbar at index 0. Repeated calls from setTheme therefore never stack toolbars.
     */
    private void setupToolBar() {
        boolean isAndroidTvMode = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
        LinearLayout root = (LinearLayout) findViewById(android.R.id.content).getParent();
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
        toolbar.setTitle(R.string.title_settings_toolbar);

        // Only a Toolbar at index 0 is removed, so the content view itself is never taken out.
        if (root.getChildAt(0) instanceof Toolbar)
            root.removeViewAt(0);

        root.addView(toolbar, 0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On TV, leaving the "more" screen resets the title to the main one before going
                // back, because the title is not rebuilt by type on TV.
                if (toolbar.getTitle().equals(getResources().getString(R.string.title_settings_toolbar_more))) {
                    if (isAndroidTvMode) {
                        toolbar.setTitle(R.string.title_settings_toolbar);
                    }
                }
                // Routes through the back dispatcher, so fragment back stack entries added by
                // onPreferenceStartScreen are popped before the activity closes.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // Non-TV toolbars are tinted with the secondary text color and titled by screen type. TV
        // toolbars keep the default title and only get a background color.
        if (!isAndroidTvMode) {
            Drawable toolbarIcon = toolbar.getNavigationIcon();
            // SRC_IN recolors the navigation icon while keeping its shape.
            toolbarIcon.setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));
            toolbar.setNavigationIcon(toolbarIcon);
            toolbar.setTitleTextColor(getSecondaryTextColor());
            toolbar.setBackgroundColor(getBackgroundColor());
            setToolbarTitle();
        } else {
            PreferencesManager pm = new PreferencesManager(this);
            String mCurrentTheme = pm.getSavedTheme(true);
            // The dark saved theme uses background_1, and any other value uses primary_1.
            int si = (mCurrentTheme.equals("THEME_DARK") ? R.attr.background_1 : R.attr.primary_1);
            toolbar.setBackgroundColor(getColorAttr(si));
        }
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a logout posted before this activity registered is still delivered on
     * registration and closes the screen right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLocalLogout event) {
        AppLogger.i(TAG, "Receive eventLogout");
        finish();
    }

    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        // Only asks the switcher to show an urgent screen; unlike onResumeImpl, it does not finish
        // this activity on the result.
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        // Same handling as the form order event: the switcher decides whether another screen must
        // be shown.
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange event) {
        AppLogger.i(TAG, "EventThemeChange");
        PreferencesManager pm = new PreferencesManager(this);
        // When the app follows the system theme, the activity is recreated and the sticky event is
        // removed so later sticky subscribers do not apply it again.
        if (pm.isSystemTheme()) {
            recreate();
            EventBus.getDefault().removeStickyEvent(event);
        }

        // Runs in both cases, so the current instance repaints even when it is not being
        // recreated.
        setTheme();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLogoutNotify event) {
        AppLogger.i(TAG, "EventLogoutNotify");
        // Sticky like the local logout, so a notification posted while the screen was paused is
        // still handled when it registers again.
        LogoutHelper.INSTANCE.logout(this, pm);
    }


    /**
     * Reads twelve integers, each through getEDPValue with a key resource, a default resource and
     * a literal fallback. It sends them with the test-mode flag in one native call. The argument
     * order must match SetVideoParams exactly.
     */
    private void sendVideoTestSettingsToJni() {
        final PreferencesManager pm = new PreferencesManager(this);
        // Input and output sizes fall back to 1280 by 720, and both frame rates fall back to 30.
        int iWidth = pm.getEDPValue(R.string.pr_edp_key_input_width, R.string.pr_edp_def_val_width, 1280);
        int iHeight = pm.getEDPValue(R.string.pr_edp_key_input_height, R.string.pr_edp_def_val_height, 720);
        int oWidth = pm.getEDPValue(R.string.pr_edp_key_output_width, R.string.pr_edp_def_val_width, 1280);
        int oHeight = pm.getEDPValue(R.string.pr_edp_key_output_height, R.string.pr_edp_def_val_height, 720);
        int iFPS = pm.getEDPValue(R.string.pr_edp_key_input_fps, R.string.pr_edp_def_val_fps, 30);
        int oFPS = pm.getEDPValue(R.string.pr_edp_key_output_fps, R.string.pr_edp_def_val_fps, 30);
        // Bitrate fallbacks come from the device preset rather than literals, so they vary per
        // device.
        DevicePreset preset = VCEngine.getDevPreset();
        int iBitrate = pm.getEDPValue(R.string.pr_edp_key_input_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_IN);
        int oBitrate = pm.getEDPValue(R.string.pr_edp_key_output_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_OUT);
        int videoLvl = pm.getEDPValue(R.string.pr_edp_key_video_level, R.string.pr_edp_def_val_video_level, 98);
        int videoLvlGrp = pm.getEDPValue(R.string.pr_edp_key_video_level_group, R.string.pr_edp_def_val_video_level_group, 96);
        int cpuUsage = pm.getEDPValue(R.string.pr_edp_key_cpu_usage, R.string.pr_edp_def_val_cpu_usage, -8);
        int deadLine = pm.getEDPValue(R.string.pr_edp_key_deadline, R.string.pr_edp_def_val_deadline, 1);

        VCEngine.getManagers().getAppLogic().getJniManager().SetVideoParams
                (pm.isVideoSettingsInTestMode(), iWidth, iHeight, oWidth, oHeight, iFPS, oFPS,
                        iBitrate, oBitrate, videoLvl, videoLvlGrp, cpuUsage, deadLine);
    }

    /**
     * One fragment class serves every settings screen. onCreatePreferences picks which XML to load
     * and which setup steps to run, and later events and dialogs act on whatever that screen
     * contains.
     */
    public static class SettingsFragment extends SettingsBaseFragment implements ThemeChangeListener {
        private PreferenceCategory mIgnoreNetworkStates;

        /**
         * Static so the static changeVideoTestSettingsVisibility can reach them. The last fragment
         * that ran initChangeVideoTestSettings determines which instances are used.
         */
        private static PreferenceCategory sAdvancedVideoMode;
        private static Preference sTestVideoSetting;

        private IRingtoneVibration mVibrationManager;

        private final AppRingtoneProvider mAppRingtoneProvider = AppRingtoneProvider.getInstance();
        private LiveData<Map<String, String>> mDefaultRingtones;
        private LiveData<Map<String, String>> mDefaultNotificationSounds;

        /**
         * Set only by initMediaDownloadPreference. updateMediaDownloadValues reads them when a
         * network is toggled.
         */
        private MultiSelectListPreference preferenceMediaMobile;
        private MultiSelectListPreference preferenceMediaWifi;
        private MultiSelectListPreference preferenceMediaRoaming;
        private ListPreference mCameraInfoListPreference;

        private boolean isAndroidTvMode;

        private RingtoneListPreference ringtonePref;
        protected boolean fromOnboarding;
        /**
         * Last known enabled state per network. updateMediaDownloadValues compares each incoming
         * state against these to detect a toggle. They hold these defaults until
         * initMediaDownloadPreference loads the stored flags.
         */
        public static boolean isMobileDownloadEnable = true;
        public static boolean isWifiDownloadEnable = true;
        public static boolean isRoamingDownloadEnable = false;
        /**
         * Static screen type set from the launching intent. The activity's setToolbarTitle also
         * reads it, so the title follows the most recently created fragment.
         */
        protected static String type;
        private static final String SETTINGS_TYPE = "CONTACTS";
        /**
         * Assigned in configureVirtualBackgroundPreference and handed to the virtual background
         * preference to launch the picker.
         */
        ActivityResultLauncher<String> pickBackground;

        /**
         * Copies the new multi-selection into strings. An empty selection means the network was
         * switched off, and any non-empty one means it is on. Example: picking {A} on a disabled
         * network restores the saved set, then saves {A}, and the summary here shows the picked
         * label.
         */
        Preference.OnPreferenceChangeListener mMediaListener = (preference, newValue) -> {
            Set<String> values = new ArraySet<>();
            ((Set<?>) newValue).iterator().forEachRemaining(it -> values.add(it.toString()));
            updateMediaDownloadValues(values.size() != 0, (MultiSelectSwitch) preference, values);
            // Overrides the summary set inside updateMediaDownloadValues with one built from the
            // values just picked.
            preference.setSummary(values.size() == 0 ? getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(values, (MultiSelectListPreference) preference));
            return false;
        };

        private CharSequence[] ringtoneEntryValues;
        private CharSequence[] ringtoneEntries;

        /**
         * Fired by a network switch. Passing null values runs only the on/off path. The sticky
         * copy is removed so the next registration in onStart does not replay the same toggle.
         */
        @Subscribe
        public void onEventMainThread(EventMediaDownload event) {
            boolean isEnable = event.isEnable();
            AppLogger.i("autodownloadCheck", "EventMediaDownload " + isEnable);
            updateMediaDownloadValues(isEnable, event.getPreference(), null);
            EventBus.getDefault().removeStickyEvent(event);
        }

        /**
         * Keeps each network's auto-download selection apart from its on/off state. A toggle is
         * detected only when isEnable differs from the matching static flag. On disable, the
         * current selection is saved first and then cleared, so it can be restored later. On
         * enable, the saved selection is restored. An enabled preference with new values stores
         * them as the saved selection, also when picking them turned it on. For example, with mobile
         * holding {A, B}, switching off saves {A, B} and shows the disabled summary, and switching
         * on brings {A, B} back. The summary is always rebuilt from the values the preference
         * finally holds.
         */
        private void updateMediaDownloadValues(boolean isEnable, MultiSelectSwitch preference, Set<String> newValues) {
            // Keys other than the three known ones fall through to the summary refresh only.
            if (preference.getKey().equals(getString(R.string.pref_media_download_mobile_network))) {
                AppLogger.i("autodownloadCheck", "mobile " + isEnable);
                AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
                if (isEnable != isMobileDownloadEnable) {
                    if (isEnable == true) {
                        // Switching on restores the selection saved when the network was last
                        // switched off.
                        preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "autodownloadCheck " + preferenceMediaMobile.getValues());
                        pm.setSavedMediaDownloadMobile(preferenceMediaMobile.getValues());
                        Set<String> values = Collections.emptySet();
                        preference.setValues(values);
                    }
                    // Persists the flag and then updates the static copy, so a repeated call with
                    // the same state is not seen as another toggle.
                    pm.setMediaDownloadEnableMobile(isEnable);
                    isMobileDownloadEnable = isEnable;
                }
                // A selection made while enabled becomes the saved one, so a later disable and
                // enable restores it.
                if (isEnable && newValues != null) {
                    pm.setSavedMediaDownloadMobile(newValues);
                }
            } else if (preference.getKey().equals(getString(R.string.pref_media_download_wifi))) {
                AppLogger.i("autodownloadCheck", "wifi " + isEnable);
                AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isMobileDownloadEnable);
                if (isEnable != isWifiDownloadEnable) {
                    if (isEnable == true) {
                        preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "saveWifi " + preferenceMediaWifi.getValues());
                        pm.setSavedMediaDownloadWifi(preferenceMediaWifi.getValues());
                        Set<String> values = Collections.emptySet();
                        preference.setValues(values);
                    }
                    pm.setMediaDownloadEnableWifi(isEnable);
                    isWifiDownloadEnable = isEnable;
                }
                if (isEnable && newValues != null) {
                    pm.setSavedMediaDownloadWifi(newValues);
                }
            } else if (preference.getKey().equals(getString(R.string.pref_media_download_roaming))) {
                AppLogger.i("autodownloadCheck", "roaming " + isEnable);
                AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);
                if (isEnable != isRoamingDownloadEnable) {
                    if (isEnable == true) {
                        preferenceMediaRoaming.setValues(pm.getSavedRoamingDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "saveRoaming " + preferenceMediaRoaming.getValues());
                        pm.setSavedMediaDownloadRoaming(preferenceMediaRoaming.getValues());
                        Set<String> values = Collections.emptySet();
                        preference.setValues(values);
                    }
                    pm.setMediaDownloadEnableRoaming(isEnable);
                    isRoamingDownloadEnable = isEnable;
                }
                if (isEnable && newValues != null) {
                    pm.setSavedMediaDownloadRoaming(newValues);
                }
            }
            // The empty check comes first because buildMediaPreferenceSummary needs at least one
            // selected value.
            preference.setSummary(preference.getValues().size() == 0 ? getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(preference.getValues(), preference));

        }

        /**
         * The launching intent must carry this extra, since its toString result selects the
         * screen. A missing extra would throw here.
         */
        void parseParams() {
            Intent intent = getActivity().getIntent();
            type = intent.getSerializableExtra(SETTINGS_TYPE).toString();
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            isAndroidTvMode = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
            if (!isAndroidTvMode) {
                parseParams();
                // A type matching none of these cases loads no XML and runs no setup.
                switch (type) {
                    case "CALLS_AND_CONFERENCES":
                        setPreferencesFromResource(R.xml.pref_config_calls, rootKey);
                        sh.initPrefsCalls(CompatFindPrefs.getInstance(getPreferenceManager()));
                        configureAutoReceiveCalls();
                        configureMirrorSelfView();
                        configureVirtualBackgroundPreference();
                        init();
                        break;
                    case "MEMORY_AND_NETWORK":
                        setPreferencesFromResource(R.xml.pref_config_memory, rootKey);
                        initMediaDownloadPreference();
                        break;
                    case "NOTIFICATIONS_AND_SOUNDS":
                        setPreferencesFromResource(R.xml.pref_config_notifications, rootKey);
                        sh.initAppStatusPref(CompatFindPrefs.getInstance(getPreferenceManager()));
                        initPrefsNotifications();
                        configureRingtonePreference();
                        configureVibrationPreference();
                        configureUnreadCounterPreference();
                        break;
                    case "ADVANCED_SETTINGS":
                        setPreferencesFromResource(R.xml.pref_config_advanced_settings, rootKey);
                        sh.initPrefsAdvanced(CompatFindPrefs.getInstance(getPreferenceManager()));
                        initAdvanced();
                        ((ButtonPreference) findPreference(getString(R.string.pr_category_key_pref_config_advanced_log_out))).setButtonOnClickListener(v -> sh.onLogOutButtonClick());
                        break;
                }
                sh.setPreferenceScreen(getPreferenceScreen());
            } else {
                // TV devices load one combined resource and run the TV setup followed by the
                // shared advanced, call and ringtone steps.
                setPreferencesFromResource(R.xml.pref_config_tv, rootKey);
                sh.setPreferenceScreen(getPreferenceScreen());
                initTv();
                initAntiBandingSettings();
                sh.initPrefsAdvanced(CompatFindPrefs.getInstance(getPreferenceManager()));
                configureAutoReceiveCalls();
                sh.initTv(CompatFindPrefs.getInstance(getPreferenceManager()));
                sh.initAppStatusPref(CompatFindPrefs.getInstance(getPreferenceManager()));
                configureClearHistoryPreferences();
                configureRingtonePreference();
                configureMirrorSelfView();
            }
        }

        /**
         * Registers the image picker during fragment creation, as ActivityResult launchers must be
         * registered before the fragment starts. A picked image is saved through the helper. A
         * null result, as when the picker is cancelled, is ignored.
         */
        private void configureVirtualBackgroundPreference() {
            VirtualBackgroundPreference preference = getPreferenceScreen().findPreference(getResources().getString(R.string.pref_virtual_background));
            pickBackground = registerForActivityResult(new ActivityResultContracts.GetContent(), picked -> {
                if (picked != null) {
                    new VirtualBackgroundHelper(requireActivity().getApplicationContext()).saveBackground(picked);
                }
            });
            // The launcher is registered even when the preference is missing; it is then simply
            // never handed out.
            if (preference != null) {
                preference.addContract(pickBackground);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventOnBackgroundAdded(VirtualBackgroundHelper.EventOnBackgroundUpdate event) {
            VirtualBackgroundPreference preference = getPreferenceScreen().findPreference(getResources().getString(R.string.pref_virtual_background));
            assert preference != null;
            preference.updateView();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // TV uses a fixed color. Other devices size the list to its content, use the theme
            // background and drop the dividers.
            if(isAndroidTvMode){
                view.setBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.login_toolbar_color));
            } else {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
                view.setBackgroundColor(getColorAttr(R.attr.background_1));

                setDivider(new ColorDrawable(Color.TRANSPARENT));
                setDividerHeight(0);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registration comes before the request, so a device list posted in reply reaches this
            // fragment. onStop undoes it.
            EventBus.getDefault().register(this);
            VideoDeviceManager.Instance().RequestVideoDeviceList();
        }

        @Subscribe
        public void onEventMainThread(EventVideoDeviceList event) {
            // On phones only the camera count matters, for the built-in turn angles. On TV the
            // full list and current index fill the camera chooser.
            if (isAndroidTvMode == false) {
                setBuiltInCameraTurnAngle(event.DeviceList.size());
            } else {
                setCameraListPreference(event.DeviceList, event.CurrentIndex);
            }
        }

        @Subscribe
        public void onEventMainThread(EventVideoDeviceListChanged event) {
            // Only TV keeps the camera chooser, so list changes are ignored elsewhere.
            if (isAndroidTvMode) {
                setCameraListPreference(event.devices, event.currentIndex);
            }
        }


        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            DialogFragment fragment = null;

            if (preference instanceof RingtoneListPreference) {
                // The ringtone key gets the default melodies, and any other ringtone-style
                // preference gets the default notification sounds.
                if (preference.getKey().equals(getString(R.string.pr_list_ringtone_key_))) {
                    fragment = RingtoneListPreferenceDialog
                            .getInstance(preference.getKey(), (RingtoneListPreference) preference, mDefaultRingtones.getValue());
                } else {
                    fragment = RingtoneListPreferenceDialog
                            .getInstance(preference.getKey(), (RingtoneListPreference) preference, mDefaultNotificationSounds.getValue());
                }
                fragment.setTargetFragment(this, 0);
                showFragment(fragment, "RingtoneDialog");
            } else if (preference.getKey().equals(getString(R.string.pr_seekbar_key_output))) {
                fragment = SeekBarBandWidthPreferenceDialog.getInstance(preference.getKey(), false, preference);
                fragment.setTargetFragment(this, 0);
                showFragment(fragment, "SeekBarDialog");
            } else if (preference.getKey().equals(getString(R.string.pr_seekbar_key_input))) {
                fragment = SeekBarBandWidthPreferenceDialog.getInstance(preference.getKey(), true, preference);
                fragment.setTargetFragment(this, 0);
                showFragment(fragment, "SeekBarDialog");
            } else if (preference.getKey().equals(getString(R.string.pr_audio_echo_tune_setting))) {
                fragment = SeekBarPreferenceDialog.getInstance(preference.getKey(), true, preference);
                fragment.setTargetFragment(this, 0);
                showFragment(fragment, "SeekBarDialog");
            } else if (preference.getKey().equals(getString(R.string.pr_list_key_pref_background_activity))) {
                fragment = CustomListPreferenceDialog.getInstance(preference.getKey(),preference);
                fragment.setTargetFragment(this, 0);
                showFragment(fragment, "SeekBarDialog");
            }else
                super.onDisplayPreferenceDialog(preference);
        }

        private void showFragment(DialogFragment fragment, String tagShow) {
            // Shown through the parent fragment manager with the given tag.
            fragment.show(this.getParentFragmentManager(), tagShow);
        }

        @Override
        protected void init() {
            configureClearHistoryPreferences();
            configureChangeAppThemePreference();
        }

        private void initPrefsNotifications() {
            final ButtonPreference openSystemPref = (ButtonPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));
            // Opens the system settings. Returning false leaves normal click handling to proceed.
            openSystemPref.setOnPreferenceClickListener((Preference preference) -> {
                getActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                return false;
            });
        }

        /**
         * Wires the audio engine list. The stored value is used both as default and as entry
         * index, so it must be a valid index into the list entries.
         */
        private void initAudioAdvancedListSettings() {

            PreferenceScreen screen = (PreferenceScreen) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_screen_key_pref_config_advanced));

            // The audio group is looked up lazily; the advanced screen is dereferenced only when
            // the group has not been found before.
            if (mAudioGroup == null) {
                mAudioGroup = (PreferenceCategory) screen.findPreference(getResources().
                        getString(R.string.pr_category_key_pref_config_advanced_audio));
            }

            final ListPreference listAudioEnginePref = (ListPreference) mAudioGroup
                    .findPreference(getResources().getString(R.string.pr_list_key_audio_engine_type));

            if (null != listAudioEnginePref) {
                // This local type shadows the static screen type field.
                int type = pm.getOboeApiValue();

                listAudioEnginePref.setDefaultValue(type);
                listAudioEnginePref.setValueIndex(type);

                CharSequence entry = listAudioEnginePref.getEntry();
                if (null != entry)
                    listAudioEnginePref.setSummary(entry);

                // A choice is parsed as an integer, stored, pushed to the preference holder as the
                // engine API, and echoed in the summary. Returning true accepts the change.
                listAudioEnginePref.setOnPreferenceChangeListener((preference, newValue) -> {
                    String str_value = newValue.toString();
                    int iv = Integer.parseInt(str_value);

                    pm.setOboeApiValue(iv);

                    IPreferenceHolder ph = VCEngine.getManagers().getData().getPreferenceHolder();
                    ph.setOboeAPI(Oboe.Api.FromInt(iv));

                    listAudioEnginePref.setValue(str_value);

                    CharSequence entry1 = listAudioEnginePref.getEntry();
                    listAudioEnginePref.setSummary(entry1);

                    return true;
                });
            }
        }

        /**
         * Sets up the combined TV screen. It finds the video and audio groups, prunes entries that
         * do not apply, then runs the shared setup steps, and these need the groups to be found
         * first.
         */
        private void initTv() {
            PreferenceScreen screen = getPreferenceScreen();
            mVideoGroup = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video));
            if (fromOnboarding)
                scrollToPreference(mVideoGroup);
            CompatFindPrefs.getInstance(getPreferenceManager());

            mIgnoreNetworkStates = (PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));

            // With the flag off, the entry and its whole category are removed; with it on, the
            // check box is shown ticked.
            if (!pm.isIgnoreNetworkStates()) {
                Preference prefIgnoreNetwork =
                        getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_ignore_network_state));
                mIgnoreNetworkStates.removePreference(prefIgnoreNetwork);

                Preference pref = getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));
                screen.removePreference(pref);
            } else {
                CheckBoxPreference prefIgnoreNetwork =
                        (CheckBoxPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_ignore_network_state));
                prefIgnoreNetwork.setChecked(true);
            }

            // The audio group sits inside a nested screen, so the lookup is rebound to that screen
            // first.
            screen = (PreferenceScreen) screen.findPreference(getResources().getString(R.string.pr_screen_key_pref_config));
            mAudioGroup = (PreferenceCategory) screen.findPreference(getResources().
                    getString(R.string.pr_category_key_pref_config_advanced_audio));

            mCameraInfoListPreference = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_available_cameras_list));

            // With no cameras listed yet the chooser is removed. setCameraListPreference adds it
            // back once a device list arrives.
            if (mCameraInfoListPreference.getEntries() == null || mCameraInfoListPreference.getEntryValues().length == 0) {
                mVideoGroup.removePreference(mCameraInfoListPreference);
            }

            setAudioPreference();
            setCameraDisplayOrientation();
            setExternalCameraTurnAngle();
            initHwCodecPreferences(getPreferenceScreen());
            initAudioAdvancedListSettings();
            configureChangeAppThemePreference();
            initPrefsNotifications();
            initChangeVideoTestSettings();
            // Test video settings are always hidden on TV.
            changeVideoTestSettingsVisibility(true);
            initOpenCameraSettingBtn();
        }

        /**
         * The button is removed unless the device check passes. A click starts a fixed external
         * package's launcher activity in a new task, and removes the button if that package cannot
         * be launched.
         */
        private void initOpenCameraSettingBtn() {
            ButtonPreference cameraSettings = (ButtonPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_pref_open_camera_settings));
            if (!DeviceInfo.IsVideoBarPrilaVel025() && cameraSettings != null) {
                mVideoGroup.removePreference(cameraSettings);
            }
            if (cameraSettings != null) {
                cameraSettings.setOnPreferenceClickListener((Preference preference) -> {
                            PackageManager manager = VCEngine.appInfo().getAppCtx().getPackageManager();

                            try {
                                Intent intent = manager.getLaunchIntentForPackage("com.vhd.camerasetting");
                                // No launch intent means the package is not installed, so the
                                // button is dropped and the click counted as handled.
                                if (intent == null) {
                                    mVideoGroup.removePreference(cameraSettings);
                                    return true;
                                }

                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                mVideoGroup.removePreference(cameraSettings);
                            }
                            return false;
                        }
                );
            }
        }

        /**
         * The reader decides whether the system settings category is shown. When shown, its button
         * opens the system settings; when not, the whole category is removed.
         */
        private void initSystemSettingsButtonVisibility() {

            PreferenceCategory system = (PreferenceCategory) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_category_key_pref_config_system_settings));

            ShowSystemSettingsReader mShowSystemSettingsReader = new ShowSystemSettingsReader();
            boolean isShow = mShowSystemSettingsReader.show();

            if (isShow) {
                final ButtonPreference openSystemPref = (ButtonPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));
                openSystemPref.setButtonOnClickListener(view ->
                        getActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0));
            } else {
                getPreferenceScreen().removePreference(system);
            }
        }

        /**
         * Sets up the advanced screen. Proximity, orientation, system settings and incoming video
         * steps run only on non-TV devices. The audio, codec and echo steps run everywhere.
         */
        protected void initAdvanced() {
            mVideoGroup = (PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video));
            if (fromOnboarding) {
                scrollToPreference(mVideoGroup);
            }
            if (isAndroidTvMode == false) {
                setProximitySensorSettingDefaultValue();
                setCameraDisplayOrientation();
                initSystemSettingsButtonVisibility();
                initDontAcceptIncomingVidePreference();
            }
            initEchocancellationSettings(getPreferenceScreen());
            initAudioAdvancedListSettings();
            initHwCodecPreferences(getPreferenceScreen());
            initChangeVideoTestSettings();
            initEchocancellationSettings(getPreferenceScreen());
            // The test video settings start hidden on this screen as well.
            changeVideoTestSettingsVisibility(true);
        }

        protected void setAudioPreference() {
            // Fills the audio device list from the pairs the audio manager reports, through the
            // presenter.
            final List<AudioDevicePair> devicePairList = getAudioManager().GetAudioDevicePairs();
            final ListPreference audioPrefOut = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_available_audio_device_list));
            AudioDevicePrefListPresenter.setAudioPairsPreferenceList(audioPrefOut, devicePairList);
        }

        protected void updateAudioPreference(AudioDevicePair pair) {
            // Refreshes the audio device list to reflect the given pair, through the presenter.
            final ListPreference audioPrefOut = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_available_audio_device_list));
            AudioDevicePrefListPresenter.updateAudioDevicePrefState(audioPrefOut, pair);
        }

        private void configureAutoReceiveCalls() {
            // The value is read from a fresh PreferencesManager. The preference is a switch on
            // phones and a check box on TV, but both show the same stored value.
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            if (isAndroidTvMode == false) {
                CustomSwitch autoReceiceCallsCheckBox = (CustomSwitch) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_cb_key_auto_receive_calls));
                autoReceiceCallsCheckBox.setChecked(pm.isAutoReplyCall());
            } else {
                CheckBoxPreference autoReceiceCallsCheckBox = (CheckBoxPreference) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_cb_key_auto_receive_calls));
                CustomPrefDivider mpf = (CustomPrefDivider) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.december));
                autoReceiceCallsCheckBox.setChecked(pm.isAutoReplyCall());
            }
        }

        private void configureMirrorSelfView() {
            if (isAndroidTvMode == false) {
                SwitchPreference mirrorSelfView = (SwitchPreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_mirror_selfview));
                // Pushes the new mirror state to the native layer at once. Returning true lets the
                // preference store it.
                mirrorSelfView.setOnPreferenceChangeListener((prev, newValue) -> {
                    VCEngine.getManagers().getAppLogic().getJniManager().SetSelfviewMirrored((Boolean) newValue);
                    return true;
                });
            } else {
                CheckBoxPreference mirrorSelfView = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_mirror_selfview));
                mirrorSelfView.setOnPreferenceChangeListener((prev, newValue) -> {
                    VCEngine.getManagers().getAppLogic().getJniManager().SetSelfviewMirrored((Boolean) newValue);
                    return true;
                });
            }
        }

        private PrilavelAudioManager getAudioManager() {
            return PrilavelAudioManager.Instance();
        }

        @SuppressWarnings("deprecation")
        private void setCameraDisplayOrientation() {
            if (isAndroidTvMode == false) {
                CustomSwitch cameraOrientationCheckBox = (CustomSwitch) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_cb_key_use_camera_set_display_orientation));
                // When the device preset forces a camera angle, the orientation option is removed
                // and the early return skips setting its state.
                if (VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1) {
                    mVideoGroup.removePreference(cameraOrientationCheckBox);
                    return;
                }
                IPreferenceHolder ph = VCEngine.getManagers().getData().getPreferenceHolder();
                cameraOrientationCheckBox.setChecked(ph.isUseCameraSetDisplayOrientation());
            } else {
                CheckBoxPreference cameraOrientationCheckBox = (CheckBoxPreference) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_cb_key_use_camera_set_display_orientation));
                if (VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1) {
                    mVideoGroup.removePreference(cameraOrientationCheckBox);
                    return;
                }
                IPreferenceHolder ph = VCEngine.getManagers().getData().getPreferenceHolder();
                cameraOrientationCheckBox.setChecked(ph.isUseCameraSetDisplayOrientation());
            }
        }

        private boolean getIsMobileDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableMobile();
        }

        private boolean getIsWifiDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableWifi();
        }

        private boolean getIsRoamingDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableRoaming();
        }

        /**
         * Loads the saved selections and flags, then refreshes the summaries. Each update call
         * sees isEnable equal to the static flag just read, so no toggle branch runs. Listeners
         * are attached only after the initial values are set.
         */
        private void initMediaDownloadPreference() {
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            preferenceMediaMobile = (MultiSelectListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_media_download_mobile_network));
            preferenceMediaWifi = (MultiSelectListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_media_download_wifi));
            preferenceMediaRoaming = (MultiSelectListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_media_download_roaming));

            preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());
            preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());
            preferenceMediaRoaming.setValues(pm.getSavedRoamingDownloadValues());

            isMobileDownloadEnable = getIsMobileDownloadEnable(pm);
            isWifiDownloadEnable = getIsWifiDownloadEnable(pm);
            isRoamingDownloadEnable = getIsRoamingDownloadEnable(pm);
            AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
            AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isWifiDownloadEnable);
            AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);
            // Null values mean nothing is saved as a new selection during this initial pass.
            updateMediaDownloadValues(isMobileDownloadEnable, (MultiSelectSwitch) preferenceMediaMobile, null);
            updateMediaDownloadValues(isWifiDownloadEnable, (MultiSelectSwitch) preferenceMediaWifi, null);
            updateMediaDownloadValues(isRoamingDownloadEnable, (MultiSelectSwitch) preferenceMediaRoaming, null);

            ((MultiSelectSwitch) preferenceMediaMobile).setOnMediaPreferenceChangeListener(mMediaListener);
            ((MultiSelectSwitch) preferenceMediaWifi).setOnMediaPreferenceChangeListener(mMediaListener);
            ((MultiSelectSwitch) preferenceMediaRoaming).setOnMediaPreferenceChangeListener(mMediaListener);

            Set<String> mobileValues = preferenceMediaMobile.getValues();
            Set<String> wifiValues = preferenceMediaWifi.getValues();
            Set<String> roamingValues = preferenceMediaRoaming.getValues();

            preferenceMediaMobile.setSummary(mobileValues.size() == 0 ? getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(mobileValues, preferenceMediaMobile));
            preferenceMediaWifi.setSummary(wifiValues.size() == 0 ? getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(wifiValues, preferenceMediaWifi));
            preferenceMediaRoaming.setSummary(roamingValues.size() == 0 ? getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(roamingValues, preferenceMediaRoaming));
        }

        /**
         * Returns the "all" string when the selection size equals the number of entries. Otherwise
         * it joins the labels of the selected values in entry order. Example: entry values [p, v,
         * a] with labels Photo, Video, Audio and selection {a, p} give "Photo, Audio". The
         * selection must not be empty, because the final trim needs a comma.
         */
        public String buildMediaPreferenceSummary(Set<String> values, MultiSelectListPreference preference) {
            String result = "";
            CharSequence[] entryValues = preference.getEntryValues();
            CharSequence[] entries = preference.getEntries();
            if (values.size() == entryValues.length) {
                return getString(R.string.all_media_str);
            }
            for (int i = 0; i < entryValues.length; i++) {
                for (String selectedValue : values) {
                    if (entryValues[i].equals(selectedValue)) {
                        result = result + entries[i] + ", ";
                    }
                }
            }
            // Cuts at the last comma to drop the trailing ", " separator.
            return result.substring(0, result.lastIndexOf(','));
        }

        /**
         * Shows the echo cancellation mode from the preference holder. A change is applied only
         * when it differs from the current value: it is parsed, persisted, pushed to the holder
         * and shown as the summary. Also refreshes the audio group from the given screen.
         */
        private void initEchocancellationSettings(PreferenceScreen screen) {
            final ListPreference listEchocancellationPref = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_tv_conference_echocancellation_setting));

            mAudioGroup = (PreferenceCategory) screen.findPreference(getResources().
                    getString(R.string.pr_category_key_pref_config_advanced_audio));

            if (null != listEchocancellationPref) {
                IPreferenceHolder ph = VCEngine.getManagers().getData().getPreferenceHolder();
                int i = ph.getEchoCancellationMode();

                listEchocancellationPref.setDefaultValue(i);
                CharSequence entry = listEchocancellationPref.getEntry();
                if (null != entry)
                    listEchocancellationPref.setSummary(entry);

                listEchocancellationPref.setOnPreferenceChangeListener((preference, newValue) -> {
                    String str_value = newValue.toString();
                    if (!listEchocancellationPref.getValue().equals(str_value)) {
                        int mode = Integer.parseInt(str_value);
                        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
                        pm.setEchoCancellerMode(mode);
                        ph.setEchoCancellationMode(mode);

                        listEchocancellationPref.setValue(str_value);

                        CharSequence entry1 = listEchocancellationPref.getEntry();
                        listEchocancellationPref.setSummary(entry1);
                        return true;
                    }
                    // Returning false for an unchanged choice leaves the stored value and summary
                    // as they are.
                    return false;
                });
            }
        }

        /**
         * Non-TV devices always drop the camera chooser. On TV the chooser is rebuilt from the
         * list: labels come from each device's text form, and values are the indices "0" to "n-1".
         */
        protected void setCameraListPreference(ArrayList<VideoDevice> devices, int currentIdx) {
            if (isAndroidTvMode == false) {
                mVideoGroup.removePreference(mCameraInfoListPreference);
                return;
            }
            int _CamerasCount = devices.size();
            if (_CamerasCount > 0) {
                mVideoGroup.addPreference(mCameraInfoListPreference);
                mCameraInfoListPreference.setSelectable(true);
                CharSequence[] entryValues = new CharSequence[_CamerasCount];
                CharSequence[] mCamerasInfoEntries = new CharSequence[_CamerasCount];

                for (int i = 0; i < _CamerasCount; i++) {
                    mCamerasInfoEntries[i] = devices.get(i).toString();
                    entryValues[i] = String.valueOf(i);
                }

                mCameraInfoListPreference.setEntries(mCamerasInfoEntries);
                mCameraInfoListPreference.setEntryValues(entryValues);

                int savedCameraIndex = pm.getSavedCameraIndex();
                // The saved index wins unless it is -1, in which case the engine's current index
                // is used. An out-of-range result falls back to entry 0; for example, two cameras
                // with saved -1 and current index 5 select entry 0.
                int currentlySelectedCameraId = ((savedCameraIndex == -1) ? currentIdx : savedCameraIndex);

                int currentEntry = 0;

                if (((currentlySelectedCameraId >= 0) && (currentlySelectedCameraId < mCamerasInfoEntries.length))) {
                    currentEntry = currentlySelectedCameraId;
                }

                mCameraInfoListPreference.setSummary(mCamerasInfoEntries[currentEntry]);
                mCameraInfoListPreference.setValue(String.valueOf(currentEntry));
                // A pick switches the camera right away, updates the summary and saves the index
                // for next time.
                mCameraInfoListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    final String selectedItem = newValue.toString();
                    final int index = Integer.parseInt(selectedItem);
                    VideoDeviceManager.Instance().SwitchToCamera(index, DeviceConfig.DeviceChangingCause.AUTO);
                    mCameraInfoListPreference.setValue(selectedItem);
                    mCameraInfoListPreference.setSummary(mCamerasInfoEntries[index]);
                    pm.setSavedCameraIndex(index);
                    return true;
                });
            } else {
                mVideoGroup.removePreference(mCameraInfoListPreference);
            }
        }

        /**
         * Only TV keeps the external angle option; elsewhere it is removed. A pick's label is
         * parsed as the new angle, so every entry label must be numeric.
         */
        private void setExternalCameraTurnAngle() {
            ListPreference externalCameraTurnAngle = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_key_external_camera_turn_angle));
            if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                CharSequence summary = externalCameraTurnAngle.getEntry();

                if (null != summary)
                    externalCameraTurnAngle.setSummary(summary.toString());

                externalCameraTurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {
                    String entry = handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                    externalCameraAngleInt = Integer.valueOf(entry);
                    if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())){
                        // Also writes the raw value to a second preference key and stores the
                        // angle, keeping both places in step.
                        syncExternalCameraTurnAngleValBetweenPreferenceScreens(newValue.toString());
                    }
                    return true;

                });
            } else {
                mVideoGroup.removePreference(externalCameraTurnAngle);
            }
        }

        /**
         * Only for Android phones.
         */
        private void setBuiltInCameraTurnAngle(int numberOfCameras) {
            // Shows built-in camera turn angles. Camera 1's current entry becomes its summary only
            // while its angle is unspecified. Picking the "unspecified" label or a non-numeric
            // label stores the marker value; otherwise the label is stored as the angle.
            ListPreference builtInCamera1TurnAngle = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_key_built_in_camera_1_turn_angle));
            ListPreference builtInCamera2TurnAngle = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_key_built_in_camera_2_turn_angle));
            if (builtInCamera1TurnAngle != null && builtInCamera1AngleInt == CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                CharSequence summary = builtInCamera1TurnAngle.getEntry();

                if (null != summary)
                    builtInCamera1TurnAngle.setSummary(summary);
            } else {
                String.valueOf(builtInCamera1AngleInt);
            }
            // The camera 2 preference is set up only when camera 1's preference exists, and it is
            // assumed to be present then.
            if (builtInCamera1TurnAngle != null) {
                builtInCamera1TurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {

                    String entry = handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                    boolean specifiedAsUnspecified = isExternalTurnAngleUnspecified(entry);

                    try {
                        builtInCamera1AngleInt = specifiedAsUnspecified ? CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.valueOf(entry);
                    } catch (NumberFormatException ex) {
                        builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
                    }
                    pm.specifyBuiltInCamera1TurnAngle(builtInCamera1AngleInt);
                    return true;

                });
                CharSequence summary = builtInCamera2TurnAngle.getEntry();

                if (null != summary)
                    builtInCamera2TurnAngle.setSummary(summary.toString());
                builtInCamera2TurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {

                    String entry = handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                    if (entry == null) return false;
                    boolean specifiedAsUnspecified = isExternalTurnAngleUnspecified(entry);

                    try {
                        builtInCamera2AngleInt = specifiedAsUnspecified ? CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.valueOf(entry);
                    } catch (NumberFormatException ex) {
                        builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
                    }
                    pm.specifyBuiltInCamera2TurnAngle(builtInCamera2AngleInt);
                    return true;

                });
            }
        }

        /**
         * Compares the label with the "unspecified" string, ignoring case.
         */
        private boolean isExternalTurnAngleUnspecified(@NonNull String entry) {
            return entry.equalsIgnoreCase(getResources().getString(R.string.unspecified));
        }

        /**
         * Sets the value first, so getEntry returns the label of the new choice. That label
         * becomes the summary and is returned for callers to parse as the angle.
         */
        private String handleTheTurnAngleChangeAndObtainAppropriateEntry(ListPreference preference, Object newValue) {
            final String newValueStr = newValue.toString();
            preference.setValue(newValueStr);
            String entry = preference.getEntry().toString();
            preference.setSummary(entry);
            return entry;
        }

        /**
         * Writes the value as a string under the second key with apply, which saves
         * asynchronously, then stores the numeric angle held in the static field.
         */
        private void syncExternalCameraTurnAngleValBetweenPreferenceScreens(String value) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
            SharedPreferences.Editor editor = sp.edit();

            editor.putString(VCEngine.appInfo().getAppCtx().getResources().getString(R.string.pr_list_key_external_camera_turn_angle_conf_setting), value);
            editor.apply();
            pm.specifyExternalCameraTurnAngle(externalCameraAngleInt);
        }

        /**
         * Caches the advanced video category and the test settings preference in the static fields
         * for changeVideoTestSettingsVisibility.
         */
        private void initChangeVideoTestSettings() {
            sAdvancedVideoMode = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video));
            sTestVideoSetting = getPreferenceScreen().findPreference(getString(R.string.pr_category_key_pref_custom_video_settings));
        }

        /**
         * Needs initChangeVideoTestSettings to have run first. It removes or re-adds the test
         * settings preference in the cached category.
         */
        public static void changeVideoTestSettingsVisibility(boolean isNeedHide) {
            if (isNeedHide)
                sAdvancedVideoMode.removePreference(sTestVideoSetting);
            else
                sAdvancedVideoMode.addPreference(sTestVideoSetting);

        }

        @Override
        public void onResume() {
            super.onResume();
            // Paired with the unregister in onPause, so shared preference changes are handled only
            // while the fragment is in the foreground.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(sh);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sh);
        }

        @Override
        public void onStop() {
            // Balances the registration in onStart and stops any ringtone preview still playing
            // from the dialog.
            EventBus.getDefault().unregister(this);
            sh.unbind();
            RingtoneListPreferenceDialog.stopPlaying();
            super.onStop();
        }

        /**
         * On TV devices the theme category is removed. It is looked for in the nested advanced
         * screen first, then in the root screen when that nested screen is absent.
         */
        private void configureChangeAppThemePreference() {
            if (ConfigurationHelper.isTV(VCEngine.appInfo().getAppCtx())) {
                PreferenceScreen screen = (PreferenceScreen) getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_screen_key_pref_config_advanced));
                if (null == screen) {
                    screen = getPreferenceScreen();
                }

                PreferenceCategory changeAppThemeCategory = (PreferenceCategory) screen
                        .findPreference(getResources().getString(R.string.pr_category_key_pref_theme));

                screen.removePreference(changeAppThemeCategory);
            }
        }


        /**
         * Shows the current vibration mode as summary. A pick stores the value on the preference,
         * passes the parsed mode to RingtoneStorage and refreshes the summary.
         */
        private void listenCallVibrateModeChanges(ListPreference vibrationModePref) {
            CharSequence summary = vibrationModePref.getEntry();

            if (null != summary) {
                vibrationModePref.setSummary(summary.toString());
            }
            vibrationModePref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (preference instanceof ListPreference) {
                    ListPreference pref = (ListPreference) preference;
                    if (null == mVibrationManager) {
                        mVibrationManager = new RingtoneVibration();
                    }
                    if ((newValue instanceof String)) {
                        final String stringValue = (String) newValue;
                        pref.setValue(stringValue);

                        final int vibrationMode = Integer.valueOf(stringValue);
                        RingtoneStorage.getInstance().setVibrationMode(vibrationMode);
                    }

                    CharSequence entry = pref.getEntry();

                    if (null != entry) {
                        vibrationModePref.setSummary(entry);
                    }
                }
                // Returning false keeps the framework from applying newValue again, since setValue
                // above already stored it.
                return false;
            });
        }

        private void configureVibrationPreference() {
            ListPreference callVibrationModePref = (ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_vibration_mode_key_));

            // The vibration setting is removed on devices without vibration.
            if (new RingtoneVibration().hasVibration()) {
                listenCallVibrateModeChanges(callVibrationModePref);
            } else {
                getPreferenceScreen().removePreference(callVibrationModePref);
            }
        }

        /**
         * Builds the ringtone list when the default melodies first arrive, observed with the
         * activity as lifecycle owner. Later emissions are ignored once the arrays exist. Choices
         * go through handleAppSoundPreferenceClick as ringtones.
         */
        private void configureRingtonePreference() {
            ringtonePref = (RingtoneListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_ringtone_key_));

            mDefaultRingtones = mAppRingtoneProvider.provideDefaultMelodies();
            mDefaultNotificationSounds = mAppRingtoneProvider.provideDefaultNotificationSounds();
            mDefaultRingtones.observe(requireActivity(), ringtoneMap -> {
                if (null == ringtoneEntries || null == ringtoneEntryValues) {

                    // two fixed items: the default ringtone and "none"
                    int itemsCount;
                    if (null == ringtoneMap || ringtoneMap.isEmpty()) {
                        itemsCount = 2;
                    } else {
                        // Example: three default melodies give five items, with values "0" to "4".
                        itemsCount = ringtoneMap.size() + 2;
                    }
                    ringtoneEntryValues = new CharSequence[itemsCount];
                    ringtoneEntries = new CharSequence[itemsCount];

                    configureAppSoundEntries(ringtoneMap, ringtoneEntryValues, ringtoneEntries);

                    ringtonePref.setEntries(ringtoneEntries);
                    ringtonePref.setEntryValues(ringtoneEntryValues);

                    // Value "0" is the default ringtone entry built by configureAppSoundEntries.
                    ringtonePref.setDefaultValue("0");

                    setSummary(ringtonePref);
                }
            });

            ringtonePref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (preference instanceof ListPreference) {
                    ListPreference pref = (ListPreference) preference;
                    handleAppSoundPreferenceClick(pref, newValue, true);
                }
                // Returning false because the handler already set the value itself.
                return false;
            });
        }

        /**
         * Fills both arrays: index 0 is the default ringtone and index 1 is "none". Later indices
         * take the map's keys in its iteration order. Each value is the position as a string, so a
         * choice stores an index rather than a name. The arrays must hold exactly the map size
         * plus two items.
         */
        private void configureAppSoundEntries(@Nullable Map<String, String> data,
                                              @NonNull CharSequence[] entryValues,
                                              @NonNull CharSequence[] entries) {
            int iterations = entryValues.length;

            Object[] objectArray = null;
            if (null != data && !data.isEmpty()) {
                Set<String> set = data.keySet();
                objectArray = set.toArray();
            }
            for (int i = 0; i < iterations; i++) {
                entryValues[i] = String.valueOf(i);
                if (i == 0) {
                    entries[i] = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.default_ringtone);
                } else if (i == 1) {
                    entries[i] = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.ringtone_none);
                } else {
                    if (null != objectArray) {
                        entries[i] = (String) objectArray[i - 2];
                    }
                }
            }
        }

        /**
         * Parses the selected index. For ringtones it stores the ringtone type. Otherwise it
         * clears the custom chat notification sound and stores the notification sound index. The
         * summary is refreshed either way.
         */
        private void handleAppSoundPreferenceClick(ListPreference pref, Object newValue, boolean isRingtone) {
            if ((newValue instanceof String)) {
                final String stringValue = (String) newValue;
                pref.setValue(stringValue);

                final int selected = Integer.valueOf(stringValue);

                if (isRingtone) {
                    RingtoneStorage.getInstance().setRingtoneType(selected);
                } else {
                    VCEngine.appInfo().getCustomizableLogicHelper().setChatNotificationSound(null);
                    RingtoneStorage.getInstance().setNotificationSound(selected);
                }
            }
            setSummary(pref);
        }

        private void setSummary(ListPreference preference) {

            // A value with no matching entry keeps the old summary.
            CharSequence summary = preference.getEntry();

            if (null != summary) {
                preference.setSummary(summary);
            }

        }

        private void configureUnreadCounterPreference() {
            CustomSwitch showMessagesSwitch = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_show_messages_instead_of_chats));
            if (showMessagesSwitch != null) {
                showMessagesSwitch.setOnPreferenceChangeListener((((preference, newValue) -> {
                    // Sticky, so subscribers that register later still receive the latest choice.
                    // Returning true lets the switch store the value.
                    EventBus.getDefault().postSticky(new EventChangeUnreadCounter((Boolean) newValue));
                    return true;
                })));
            }
        }

        private void initDontAcceptIncomingVidePreference() {
            CustomSwitch dontAcceptVideoSwitch = (CustomSwitch) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_key_dont_accept_video));
            if (dontAcceptVideoSwitch != null) {
                // The switch shows the stored value. Each change is persisted and sent to the
                // native layer at once.
                dontAcceptVideoSwitch.setChecked(pm.getDontAcceptIncomingVideo());
                dontAcceptVideoSwitch.setOnPreferenceChangeListener(((preference, newValue) -> {
                    pm.setDontAcceptIncomingVideo((Boolean) newValue);
                    VCEngine.getManagers().getAppLogic().getJniManager().ForbidIncomingVideo((Boolean) newValue);
                    return true;
                }));
            }
        }

        private static final int DEFAULT_RINGTONE_ITEMS_COUNT = 12;
    }
}
