/*
 * Runs the settings screen. It finds preference widgets through a CompatFindPrefs source, sets
 * their checked state and summaries from PreferencesManager, and passes edited values on to the
 * engine's preference holder, the native JNI manager and EventBus. The caller first hands over the
 * PreferenceScreen. It then runs the init methods: initPrefsCalls, initAppStatusPref and
 * initPrefsAdvanced on a phone, plus initTv on a TV. After that, onSharedPreferenceChanged reacts
 * to each changed key. Saving logs runs CollectLogsTask on a thread pool and shows a loading row.
 * When the task calls back, a dialog offers email, or a document picker (registered in the
 * constructor) whose chosen Uri receives a copy of the logs file. Two main-looper handlers queue
 * deferred work, and unbind clears both.
 */
package com.vc.gui.logic.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.BackgroundMode;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCallTypeUpdated;
import com.vc.events.EventSortModeChanged;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.events.system.EventSetNetworkRange;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.dialogs.AboutDialog;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.RetainedStateDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.preference.ButtonPreference;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.gui.views.preference.LoadingPreference;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.interfaces.GetActivityDelegate;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.IntentStarter;
import com.vc.model.VCEngine;
import com.vc.receivers.AutorunReceiver;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CopyFileUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as three listeners at once: it handles shared-preference changes, receives the
 * CollectLogsTask callback once logs are collected, and serves as the theme-change listener. Only
 * this object connects the widgets on screen to the stored values and the engine.
 */
public class SettingsHelper implements SharedPreferences.OnSharedPreferenceChangeListener, CollectLogsTask.OnSendLogsDialogListener, ThemeChangeListener {
    public static final String LOGS_ZIP_FILE_NAME = "logs.zip";
    /**
     * Taken from the engine's app info when the object is created. Field initializers run in
     * textual order, so mPm below is built on this context. Every key string and resource array in
     * this class is resolved through it.
     */
    private final Context mAppContext = VCEngine.appInfo().getAppCtx();
    /**
     * Bound to the app context. onSharedPreferenceChanged builds a second manager over the
     * SharedPreferences it receives, yet several of its blocks still read through this one.
     */
    private final PreferencesManager mPm = new PreferencesManager(mAppContext);
    /**
     * The activity is fetched from this delegate on every use and never stored. Dialogs, intents
     * and the content resolver therefore use whichever activity the delegate returns at that
     * moment.
     */
    private final GetActivityDelegate mGetActivityDelegate;
    /**
     * Assigned only through setPreferenceScreen. The autorun row, the app store category and the
     * log-saving category are all removed or found through it. It must therefore be set before
     * initAppStatusPref runs on TV, before initOpenAppStoreBtn, and before any log saving.
     */
    private PreferenceScreen preferenceScreen;
    /**
     * Which of these are non-null depends on which init methods have run. lpABSorting and
     * lpAntibanding are found only in initTv, and lpBackgroundMode only on a phone. This is why
     * onSharedPreferenceChanged null-checks several of them before updating a summary.
     */
    private ListPreference lpAllowVideoRecordingPolicy, lpAllowPtzControl, lpABSorting, lpRenderPerformance, lpAllowShowVideoPolicy, lpAntibanding, lpBackgroundMode;
    /**
     * Looked up only in the TV branch of initAppStatusPref. In phone mode it stays null.
     */
    private CheckBoxPreference cbAutorun;
    private ButtonPreference mSaveSystemLogs;
    private Preference mSeekBarPreferenceInput;
    private Preference mSeekBarPreferenceOutput;
    /**
     * Declared as Object because the phone layout holds a SwitchPreference and the TV layout a
     * CheckBoxPreference under the same key. Each use casts it to the matching type, choosing by
     * isAndroidTvMode.
     */
    private Object cbCustomBandWidth;
    /**
     * Holds a CustomSwitch on a phone and a plain SwitchPreference on TV. Both are assignable
     * here, so CustomSwitch is a SwitchPreference subtype.
     */
    private SwitchPreference mEchoDebug;
    /**
     * Created only after the user confirms a theme change. stopHandlers clears it only when it is
     * non-null, because it stays null until then.
     */
    private Handler mChangeAppThemeHandler;
    /**
     * The twelve video test edit fields. initVideoTestElements fills them, and
     * onSharedPreferenceChanged refreshes the matching summary when its key changes.
     */
    private EditTextPreference mInWidth, mInHeight, mOutWidth, mOutHeight, mInFps, mOutFps,
            mVideoLevel, mVideoLevelGroup, mCpuUsage, mDeadLine, mInBitrate, mOutBitrate;
    private ProgressBar mCollectLogsProgressBar;

    /**
     * The save-document launcher is registered here. The AndroidX Activity Result API requires
     * registration before the caller reaches the STARTED state, so this helper must be built early
     * in the host's lifecycle. The method reference resolves to the Uri overload of sendLogsFile,
     * because the contract's output type is Uri.
     */
    public SettingsHelper(GetActivityDelegate getActivity, ActivityResultCaller activityResultCaller) {
        mGetActivityDelegate = getActivity;
        mSaveLogsFileLauncher = activityResultCaller.registerForActivityResult(new SaveLogsContract(), this::sendLogsFile);
    }

    /**
     * Filled only in initTv. antibandingValues holds the display entries and antibandingEntries
     * the stored entry values. onSharedPreferenceChanged returns early while either is null, so
     * antibanding changes are ignored until initTv has run.
     */
    private CharSequence[] antibandingValues, antibandingEntries;
    /**
     * The switch state shown when the screen was built, which is the inverse of "default theme".
     * The cancel action of the theme dialog writes it back, undoing the toggle the user just made.
     */
    private boolean mForceTvModeSwitchPrefState;
    /**
     * Static, so the count is shared by every instance and survives recreating the helper. Each
     * tap on the about row raises it. On the fifth tap it goes back to 0 and the video test
     * settings are revealed; taps 1 to 4 only count.
     */
    public static int informationPreferenceClickCount = 0;
    private static final int COUNT_SHOW_TEST_VIDEO_SETTINGS = 5;
    public static final String TAG = SettingsHelper.class.getSimpleName();

    /**
     * Casts both lookups without a null check, so both keys must exist in the hierarchy. The
     * show-video summary is found by locating the stored preferred call type in the values array
     * and taking the text at that position.
     */
    public void initPrefsCalls(CompatFindPrefs preferenceSource) {

        lpAllowShowVideoPolicy = (ListPreference) preferenceSource.findPreference(keyListAllowShowVideoPolicy());
        lpAllowShowVideoPolicy.setSummary(mPm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_allow_show_video_policy_values),
                mAppContext.getResources().getStringArray(R.array.arr_allow_show_video_policy_text),
                mPm.getPreferredCallType()));

        lpRenderPerformance = (ListPreference) preferenceSource.findPreference(keyRenderPerformance());
        // Must come after the lookup above, because initRenderPerformance writes straight to
        // lpRenderPerformance.
        initRenderPerformance();
    }

    /**
     * When no value is stored yet, the level is chosen from the native rating, then stored and
     * applied through SetRenderPerformance. Because the choice is stored, later calls take the
     * else branch, which sets only the summary and makes no native call.
     */
    public void initRenderPerformance() {
        // Relies on getRenderPerformance returning a non-null string, since isEmpty is called on
        // the result directly.
        if (mPm.getRenderPerformance().isEmpty()) {
            float f = VCEngine.getManagers().getAppLogic().getJniManager().GetRating();
            DevicePreset preset = VCEngine.getDevPreset();

            // The threshold is inclusive. A rating of 3.5 or 4.2 selects normal with text_0, while
            // 3.4 selects low with text_2. Both branches pass the device preset's RENDER_PAUSE and
            // RENDER_FPS unchanged.
            if (f >= 3.5) {
                lpRenderPerformance.setSummary(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_text_0));
                mPm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_normal));
                VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.normal, preset.RENDER_PAUSE, preset.RENDER_FPS);
            } else {
                lpRenderPerformance.setSummary(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_text_2));
                mPm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_low));
                VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.low, preset.RENDER_PAUSE, preset.RENDER_FPS);
            }

        } else {
            // The summary maps the stored value through the values array onto the display array,
            // in the same argument order as the show-video summary.
            lpRenderPerformance.setSummary(mPm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_render_performance_values),
                    mAppContext.getResources().getStringArray(R.array.arr_render_performance), mPm.getRenderPerformance()));
        }
    }

    /**
     * Recomputed at the start of initAppStatusPref and initPrefsAdvanced.
     * onSharedPreferenceChanged reads it later to pick the cast for cbCustomBandWidth. It defaults
     * to false until one of those two methods has run.
     */
    private boolean isAndroidTvMode;

    /**
     * The show-status row is a SwitchPreference on a phone and a CheckBoxPreference on TV. Both
     * branches set the same formatted title and the same click handler. Only the TV branch handles
     * autorun.
     */
    public void initAppStatusPref(CompatFindPrefs preferenceSource) {
        isAndroidTvMode = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
        if (!isAndroidTvMode) {
            SwitchPreference cbShowAppStatus = (SwitchPreference) preferenceSource.findPreference(keyShowAppStatus());
            if (null != cbShowAppStatus) {
                cbShowAppStatus.setTitle(AppName.format(R.string.pr_cb_title_notifications_status));
                // On a custom server, a tap also clears the "show app status by default" flag in
                // PreferencesManager. Returning true reports the click as handled. The stored
                // value itself is handled by the show-status block in onSharedPreferenceChanged.
                cbShowAppStatus.setOnPreferenceClickListener(preference -> {
                    boolean isCustomServer = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.CUSTOM_SERVER;
                    if (isCustomServer) {
                        mPm.showAppStatusByDefault(false);
                    }
                    return true;

                });
            }
        } else {
            cbAutorun = (CheckBoxPreference) preferenceSource.findPreference(keyCheckBoxAutorun());
            // On API 26 and higher the autorun row is taken off the screen. This needs
            // preferenceScreen to be set already.
            if (Build.VERSION.SDK_INT >= 26) {
                preferenceScreen.removePreference(cbAutorun);
            }
            // If autorun is stored as on while the app runs from external memory, the box is
            // unchecked on display. controlAutorunAvailability applies the same rule when the
            // value changes.
            if (mPm.isUseAppAutorun() && AboutDialog.isRunningInExternalMemory(mAppContext)) {
                cbAutorun.setChecked(false);
            }
            CheckBoxPreference cbShowAppStatus = (CheckBoxPreference) preferenceSource.findPreference(keyShowAppStatus());
            if (null != cbShowAppStatus) {
                //Название настройки зависит от приложения
                cbShowAppStatus.setTitle(AppName.format(R.string.pr_cb_title_notifications_status));
                cbShowAppStatus.setOnPreferenceClickListener(preference -> {
                    boolean isCustomServer = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.CUSTOM_SERVER;
                    if (isCustomServer) {
                        mPm.showAppStatusByDefault(false);
                    }
                    return true;

                });
            }
        }
    }

    /**
     * Sets up the advanced section. It finds the log, echo debug, bandwidth, recording, PTZ and
     * background rows, wires the theme switch and the hidden video-test counter on the about row,
     * and adds TV-only buttons. The about-info, recording, bandwidth and save-logs rows are
     * dereferenced without null checks, so they must exist.
     */
    public void initPrefsAdvanced(CompatFindPrefs preferenceSource) {
        final Context ctx = VCEngine.appInfo().getAppCtx();
        isAndroidTvMode = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
        // Looked up by a resource key. Its button, wired further down, runs saveSystemLogs.
        mSaveSystemLogs = (ButtonPreference) preferenceSource.findPreference(mAppContext.getString(R.string.pr_key_send_system_logs));

        if (!isAndroidTvMode) {
            mEchoDebug = (CustomSwitch) preferenceSource.findPreference(mAppContext.getString(R.string.pr_key_echo_debug));
            // The phone variant of the bandwidth toggle, checked from the preference holder's
            // custom-bandwidth flag. On TV, initTv looks it up again as a CheckBoxPreference.
            cbCustomBandWidth = (SwitchPreference) preferenceSource.findPreference(keySwitchCustomBandwidthSettings());
            if (cbCustomBandWidth != null) {
                ((SwitchPreference) cbCustomBandWidth).setChecked(getPreferenceHolder().isCustomBandwidth());
            }

        } else {
            mEchoDebug = (SwitchPreference) preferenceSource.findPreference(mAppContext.getString(R.string.pr_key_echo_debug));
        }

        lpAllowVideoRecordingPolicy = (ListPreference) preferenceSource.findPreference(keyListAllowVideoRecordingPolicy());
        // Sets only the recording summary here. The holder value is updated when the key changes.
        lpAllowVideoRecordingPolicy.setSummary(mPm.getAllowVideoRecordingText());

        lpAllowPtzControl = (ListPreference) preferenceSource.findPreference(keyListAllowPtzControl());

        mSeekBarPreferenceInput = preferenceSource.findPreference(keySeekBarBandwidthInput());
        mSeekBarPreferenceOutput = preferenceSource.findPreference(keySeekBarBandWidthOutput());

        // Each summary shows a bare number. It is the holder's default input and output bandwidth
        // when custom bandwidth is off, and the custom values when it is on. The bandwidth block
        // in onSharedPreferenceChanged switches between the same pairs.
        if (!getPreferenceHolder().isCustomBandwidth()) {
            mSeekBarPreferenceInput.setSummary(Integer.toString(getPreferenceHolder().getDefaultBandwidthInput()));
            mSeekBarPreferenceOutput.setSummary(Integer.toString(getPreferenceHolder().getDefaultBandwidthOutput()));
        } else {
            mSeekBarPreferenceInput.setSummary(Integer.toString(getPreferenceHolder().getCustomBandwithInput()));
            mSeekBarPreferenceOutput.setSummary(Integer.toString(getPreferenceHolder().getCustomBandwithOutput()));

        }

        // Only phone mode has a background-mode list, so on TV lpBackgroundMode stays null.
        if (!isAndroidTvMode) {
            lpBackgroundMode = (ListPreference) preferenceSource.findPreference(keyBackgroundMode());
            lpBackgroundMode.setSummary(mPm.getBackgroundModeText());
        }

        final Preference infoPreference = preferenceSource.findPreference(keyAboutInfoPref());

        // The switch shows on whenever the app theme is not the default. isDefaultAppTheme is
        // captured once here, so a later tap flips relative to the theme in force when the screen
        // was built.
        SwitchPreference forceTvModeTheme = (SwitchPreference) preferenceSource.findPreference(mAppContext.getString(R.string.pr_cb_key_custom_use_tv_theme));
        if (null != forceTvModeTheme) {
            final boolean isDefaultAppTheme = PreferencesManager.isDefaultAppTheme();
            mForceTvModeSwitchPrefState = !isDefaultAppTheme;
            forceTvModeTheme.setChecked(mForceTvModeSwitchPrefState);

            // A tap opens a confirmation dialog. OK shows a progress dialog and, after 1000 ms on
            // the main looper, switches the theme flags, restarts the main activity and finishes
            // this one. Cancel restores the switch.
            forceTvModeTheme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String message = ctx.getResources().getString(R.string.change_theme__confirmation_msg);
                    AlertDialog.Builder builder = new AlertGenerator().build(getActivity(), message, new AlertGenerator.AlertAction() {
                        @Override
                        public void execute() {
                            ProgressDialog dialog = new ProgressDialog(getActivity());
                            dialog.setMessage(ctx.getResources().getString(R.string.updating));
                            dialog.show();
                            // Kept in a field so stopHandlers can drop the pending restart if the
                            // helper is unbound within the 1000 ms delay.
                            mChangeAppThemeHandler = new Handler(Looper.getMainLooper());
                            mChangeAppThemeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Both calls pass the flipped state. With a default theme,
                                    // isDefaultAppTheme is true, so TV mode is forced on and the
                                    // TV theme flag set; with a non-default theme, both are turned
                                    // off.
                                    ConfigurationHelper.forceAndroidTvMode(isDefaultAppTheme);
                                    PreferencesManager.changeAppTVTheme(!isDefaultAppTheme);
                                    Intent intent = new Intent(SettingsHelper.this.getActivity(),
                                            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                                    // NEW_TASK together with CLEAR_TASK clears the existing task
                                    // before the main activity starts, so the whole UI is rebuilt
                                    // under the new theme.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    getActivity().startActivity(intent);
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            }, 1000);
                        }
                    }, new AlertGenerator.AlertAction() {
                        @Override
                        public void execute() {
                            forceTvModeTheme.setChecked(mForceTvModeSwitchPrefState);
                        }
                    }, ctx.getResources().getString(R.string.ok), ctx.getResources().getString(R.string.cancel));
                    // Wrapping the builder in RetainedStateDialog and showing it through the
                    // fragment manager requires getActivity to return a FragmentActivity. Its tag
                    // is the class's simple name.
                    RetainedStateDialog dialog = RetainedStateDialog.newInstance(builder);
                    dialog.show(getActivity().getSupportFragmentManager(), SettingsHelper.class.getSimpleName());
                    return true;
                }

            });
        }

        infoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                informationPreferenceClickCount++;
                if (informationPreferenceClickCount == COUNT_SHOW_TEST_VIDEO_SETTINGS) {
                    informationPreferenceClickCount = 0;
                    AlertGenerator.showToast(R.string.video_test_settings_are_available);
                    // After the visibility call, the edit fields are looked up again so their
                    // summaries show the current stored values. The listener returns false, so the
                    // click is not reported as handled.
                    SettingsHoneycomb.SettingsFragment.changeVideoTestSettingsVisibility(false);
                    initVideoTestElements(preferenceSource);
                }
                return false;
            }
        });

        // Used at the end of this method to drop the separate audio-engine row when both the
        // category and the row exist.
        PreferenceCategory advancedAudioCat = (PreferenceCategory) preferenceSource.findPreference(mAppContext.getString(R.string.pr_category_key_pref_config_advanced_audio));

        if (isAndroidTvMode) {
            ButtonPreference openSystemPref = (ButtonPreference) preferenceSource.findPreference(keySystemSettingsBtn());
            openSystemPref.setOnPreferenceClickListener(preference -> {
                // Opens the system settings screen with request code 0. Returning false leaves the
                // click reported as not handled.
                getActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                return false;
            });
            initOpenAppStoreBtn(preferenceSource);
        }
        mSaveSystemLogs.setButtonOnClickListener(v -> saveSystemLogs());
        // The switch is checked from the stored flag before the change listener is attached, so
        // this initial setChecked never starts or stops native echo debug.
        mEchoDebug.setChecked(mPm.isEchoDebug());

        // Turning the switch on starts native echo debug under the name "echo_debug", and turning
        // it off stops it. The flag is then persisted. Returning true lets the preference accept
        // the new state. clearLogDirs later deletes the echo_debug directory under the JNI
        // external storage path.
        mEchoDebug.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;
                if (checked) {
                    VCEngine.getManagers().getAppLogic().getJniManager().StartEchoDebug("echo_debug");
                } else {
                    VCEngine.getManagers().getAppLogic().getJniManager().StopEchoDebug();
                }

                new PreferencesManager(ctx).putEchoDebug(checked);
                return true;
            }
        });

        // Does nothing when the test fields are missing from the hierarchy; the counter above runs
        // it again later.
        initVideoTestElements(preferenceSource);
        // The about row's summary comes from DeviceInfo, built from the device's hardware
        // capabilities.
        infoPreference.setSummary(DeviceInfo.getModeInfo(true, DeviceInfo.getHWCapabilities()));

        if (null != advancedAudioCat) {
            final Preference pref = preferenceSource.findPreference(
                    mAppContext.getString(R.string.pr_cb_key_java_audio_engine_only));
            if (null != pref) {
                advancedAudioCat.removePreference(pref);
            }
        }

    }

    /**
     * Runs on TV. initPrefsCalls already calls initRenderPerformance, so the second call finds a
     * stored value and only sets the summary again. It also fills the antibanding arrays that
     * onSharedPreferenceChanged needs, and posts the current bandwidth state at the end.
     */
    public void initTv(CompatFindPrefs preferenceSource) {
        initPrefsCalls(preferenceSource);
        initRenderPerformance();

        CheckBoxPreference cbSyncContacts = (CheckBoxPreference) preferenceSource.findPreference(keySyncContacts());
        cbSyncContacts.setSummary(AppName.format(R.string.pr_cb_summary_contacts_sync));

        // The log-out row shows the user's own ID as its title, and its button opens the log-out
        // confirmation. It is set up only if the row exists.
        ButtonPreference logOut = (ButtonPreference) preferenceSource.findPreference(mAppContext.getString(R.string.pr_category_key_pref_config_advanced_log_out));
        if (logOut != null) {
            logOut.setMediumTitleAppearance(true);
            logOut.setButtonText(R.string.info_change_password);
            logOut.setTitle(MyProfile.getMyId());
            logOut.setButtonOnClickListener(v -> onLogOutButtonClick());
        }

        lpABSorting = (ListPreference) preferenceSource.findPreference(keyABSorting());
        lpAntibanding = (ListPreference) preferenceSource.findPreference(keyAntibanding());
        // On TV the bandwidth toggle is a checkbox. From here on, isAndroidTvMode picks this cast
        // in onSharedPreferenceChanged.
        cbCustomBandWidth = (CheckBoxPreference) preferenceSource.findPreference(keySwitchCustomBandwidthSettings());
        if (cbCustomBandWidth != null) {
            ((CheckBoxPreference) cbCustomBandWidth).setChecked(getPreferenceHolder().isCustomBandwidth());
        }

        if (lpAntibanding != null) {
            antibandingValues = lpAntibanding.getEntries();
            antibandingEntries = lpAntibanding.getEntryValues();
            // Argument order matches the other summaries: the stored-values array first, then the
            // display array, then the current stored value.
            lpAntibanding.setSummary(mPm.getPrefListSummaryText(antibandingEntries, antibandingValues, mPm.getAntibandingParam()));
        }

        // lpAllowPtzControl is found only in initPrefsAdvanced, so this summary is set only if
        // that method ran first.
        if (lpAllowPtzControl != null) {
            CharSequence[] ptzControlValues = lpAllowPtzControl.getEntries();
            CharSequence[] ptzControlEntries = lpAllowPtzControl.getEntryValues();
            lpAllowPtzControl.setSummary(mPm.getPrefListSummaryText(ptzControlEntries, ptzControlValues, mPm.getAllowPtzControl()));
        }
        // Posts the holder's current custom flag and bandwidths. Subscribers therefore get a
        // starting state even if no bandwidth key ever changes.
        sendRateChangedEvent();
    }

    /**
     * Runs on TV only. When the app store is not installed, its whole category is removed right
     * away. Otherwise a tap launches it by a fixed package name, and the category is removed at
     * that point if no launch intent exists or the launch fails.
     */
    private void initOpenAppStoreBtn(CompatFindPrefs preferenceSource) {

        PreferenceCategory openAppstoreCat = (PreferenceCategory) preferenceSource.findPreference(keyAppStoreSettingsCat());
        openAppstoreCat.setTitle(AppName.format(R.string.prilavel_appstore));
        ButtonPreference openSystemPref = (ButtonPreference) preferenceSource.findPreference(keyAppStoreSettingsBtn());
        openSystemPref.setTitle(AppName.format(R.string.pr_cb_title_open_appstore));
        if (PackageHelper.isAppStoreInstalled()) {
            openSystemPref.setOnPreferenceClickListener(preference -> {

                PackageManager manager = VCEngine.appInfo().getAppCtx().getPackageManager();
                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry, which is handled right below by removing the category.
                    Intent i = manager.getLaunchIntentForPackage("com.prilavel.trueconfappstore");
                    if (i == null) {
                        preferenceScreen.removePreference(openAppstoreCat);
                        return true;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Started from the application context rather than an activity. The launch
                    // intent returned by PackageManager carries FLAG_ACTIVITY_NEW_TASK, which a
                    // non-activity context needs.
                    App.appInfo().getAppCtx().startActivity(i);

                } catch (ActivityNotFoundException e) {
                    preferenceScreen.removePreference(openAppstoreCat);
                }
                return false;
            });

        } else {
            preferenceScreen.removePreference(openAppstoreCat);
        }
    }

    /**
     * Treats the presence of the input-width field as the presence of all twelve. Once it is
     * found, the others are dereferenced without checks. Each summary is the int returned by the
     * matching getVideo*Value helper.
     */
    public void initVideoTestElements(CompatFindPrefs preferenceSource) {
        mInWidth = (EditTextPreference) preferenceSource.findPreference(keyVideoInWidth());
        if (mInWidth != null) {
            mInWidth.setSummary(String.valueOf(getVideoInWidthValue()));
            mInHeight = (EditTextPreference) preferenceSource.findPreference(keyVideoInHeight());
            mInHeight.setSummary(String.valueOf(getVideoInHeightValue()));
            mOutWidth = (EditTextPreference) preferenceSource.findPreference(keyVideoOutWidth());
            mOutWidth.setSummary(String.valueOf(getVideoOutWidthValue()));
            mOutHeight = (EditTextPreference) preferenceSource.findPreference(keyVideoOutHeight());
            mOutHeight.setSummary(String.valueOf(getVideoOutHeightValue()));
            mInFps = (EditTextPreference) preferenceSource.findPreference(keyVideoInFps());
            mInFps.setSummary(String.valueOf(getVideoInFpsValue()));
            mOutFps = (EditTextPreference) preferenceSource.findPreference(keyVideoOutFps());
            mOutFps.setSummary(String.valueOf(getVideoOutFpsValue()));
            mVideoLevel = (EditTextPreference) preferenceSource.findPreference(keyVideoVideoLevel());
            mVideoLevel.setSummary(String.valueOf(getVideoVideoLevelValue()));
            mVideoLevelGroup = (EditTextPreference) preferenceSource.findPreference(keyVideoVideoLevelGroup());
            mVideoLevelGroup.setSummary(String.valueOf(getVideoVideoLevelGroupValue()));
            mCpuUsage = (EditTextPreference) preferenceSource.findPreference(keyVideoCpuUsage());
            mCpuUsage.setSummary(String.valueOf(getVideoCpuUsageValue()));
            mDeadLine = (EditTextPreference) preferenceSource.findPreference(keyVideoDeadLine());
            mDeadLine.setSummary(String.valueOf(getVideoDeadLineValue()));
            mInBitrate = (EditTextPreference) preferenceSource.findPreference(keyVideoInBitrate());
            mInBitrate.setSummary(String.valueOf(getVideoInBitrateValue()));
            mOutBitrate = (EditTextPreference) preferenceSource.findPreference(keyVideoOutBitrate());
            mOutBitrate.setSummary(String.valueOf(getVideoOutBitrateValue()));
        }
    }

    /**
     * Works only while the conference manager is idle; otherwise a tap does nothing. On OK it logs
     * out through LibUtils, then clears contacts, autologin, stored login data, rating counters
     * and notifications, and finally finishes the activity. The cancel action is null.
     */
    public void onLogOutButtonClick() {
        final Context ctx = VCEngine.appInfo().getAppCtx();
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            String message = ctx.getResources().getString(R.string.logout_confirmation_msg);
            AlertDialog.Builder builder = new AlertGenerator().build(getActivity(), message, new AlertGenerator.AlertAction() {
                @Override
                public void execute() {
                    // Only logs when the user is not logged in online; the log-out below runs in
                    // either case.
                    if (!VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                        AppLogger.i(TAG, "OfflineLogout From Prefs");
                    }
                    new LibUtils().logOut(false, false);
                    TraceHelper.printTraceMethodNameIfNeed();
                    ContactGuiFiller.INSTANCE.clear();
                    MyProfile.setAutologinAvailable(false);
                    // The last stored account is reset to an empty string and the stored login is
                    // cleared. Together with the autologin flag above, nothing is left to sign in
                    // with automatically.
                    mPm.putLastGoogleAccount("");
                    mPm.clearLogin();
                    mPm.setCallDurationForRating(0);
                    mPm.saveCallsCount(0);
                    mPm.profileImageHasSet(false);
                    // Returns the conference type to ALL2ALL, so the next session starts from that
                    // type.
                    VCEngine.getManagers().getAppLogic().getConferenceManager().setCurrentConferenceType(ConferenceType.ALL2ALL);
                    VCEngine.getManagers().getData().getNotificationsStorage().clearAll();
                    // The cast requires the host activity to be a SettingsHoneycomb, and it is
                    // made only outside TV mode.
                    if (!ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                        ((SettingsHoneycomb) getActivity()).resetDefaultsOfTheCustomServerNotification(false);
                    }
                    getActivity().finish();
                }
            }, null, ctx.getResources().getString(R.string.ok), ctx.getResources().getString(R.string.cancel));
            RetainedStateDialog dialog = RetainedStateDialog.newInstance(builder);
            dialog.show(getActivity().getSupportFragmentManager(), SettingsHelper.class.getSimpleName());
        }
    }

    private static final String EXTRA_MIME_TYPE = "application/zip";

    /**
     * Turns a suggested file name into an ACTION_CREATE_DOCUMENT request for an openable zip
     * document, using the name as its title. The picked document's Uri is the result.
     */
    private static class SaveLogsContract extends ActivityResultContract<String, Uri> {
        @Override
        @NonNull
        public Intent createIntent(@NonNull Context context, String input) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(EXTRA_MIME_TYPE);
            intent.putExtra(Intent.EXTRA_TITLE, input);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // resultCode is not checked. A null intent, as when the picker is dismissed, yields
            // null, and sendLogsFile(Uri) then does nothing.
            return intent != null ? intent.getData() : null;
        }
    }

    /**
     * Runs the email intent and the picker launch on the main looper. saveSystemLogs and unbind
     * clear it, so a pending launch from an earlier run cannot fire later.
     */
    private final Handler mSaveLogsHandler = new Handler(Looper.getMainLooper());
    private final ActivityResultLauncher<String> mSaveLogsFileLauncher;

    /**
     * The order is: drop pending posts, stop echo debug and store it as off, start collection,
     * then add the loading row. THREAD_POOL_EXECUTOR lets the task run in parallel instead of on
     * AsyncTask's serial executor. The task reports back through onShowSendLogsDialog.
     */
    public void saveSystemLogs() {
        removeCollectLogsHandler();
        stopEchoDebug();
        new CollectLogsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        addLoadingPreference();
    }

    /**
     * Stops native echo debug and persists false, but leaves the switch as it is.
     * disableEchoDebugSwitcher unchecks it after the logs are sent or copied.
     */
    private void stopEchoDebug() {
        VCEngine.getManagers().getAppLogic().getJniManager().StopEchoDebug();
        new PreferencesManager(mAppContext).putEchoDebug(false);
    }

    /**
     * removeLoadingPreference finds the row by this key. The category key below is a literal
     * string, not a resource, so it must match the category key in the preference XML.
     */
    private static final String LOADING_PREFERENCE_KEY = "loading_preference";
    private static final String KEY_LOG_SAVING_CATEGORY = "pr_category_key_pref_config_advanced_log_saving";

    /**
     * Each call adds a new LoadingPreference under the same key to the log-saving category. The
     * category must exist on preferenceScreen.
     */
    public void addLoadingPreference() {
        PreferenceCategory logsSection = (PreferenceCategory) preferenceScreen.findPreference(KEY_LOG_SAVING_CATEGORY);
        LoadingPreference loadingPreference = new LoadingPreference(getActivity());
        loadingPreference.setKey(LOADING_PREFERENCE_KEY);
        logsSection.addPreference(loadingPreference);
    }

    /**
     * Removes the first row found under the loading key. It is called when the collection task
     * reports back.
     */
    public void removeLoadingPreference() {
        PreferenceCategory logsSection = (PreferenceCategory) preferenceScreen.findPreference(KEY_LOG_SAVING_CATEGORY);
        logsSection.removePreference(logsSection.findPreference(LOADING_PREFERENCE_KEY));
    }

    /**
     * Called when CollectLogsTask finishes. The loading row goes away before the choice dialog
     * opens.
     */
    @Override
    public void onShowSendLogsDialog(String attachment, String fileData) {
        removeLoadingPreference();
        configureSendLogsDialog(attachment, fileData);
    }


    /**
     * The three buttons are Send (email with the attachment and data), Copy (create-document
     * picker named after the attachment) and a third option with no action. Exceptions from
     * building or showing the alert are logged, not thrown.
     */
    public void configureSendLogsDialog(String attachment, String fileData) {
        AlertGenerator.AlertAction cmdSend = () -> sendLogsEmail(attachment, fileData);
        AlertGenerator.AlertAction cmdCopy = () -> sendLogsFile(attachment);

        try {
            new AlertGenerator().alert(getActivity(),
                    R.string.msg_is_need_send_log, cmdSend, cmdCopy, null, R.string.msg_send, R.string.msg_copy_to_sd, R.string.msg_nothing);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }


    /**
     * The intent start is queued on the handler, so clearLogDirs and the switch reset run first,
     * and the email intent only starts after this method returns.
     */
    private void sendLogsEmail(String attachment, String fileData) {
        mSaveLogsHandler.post(() -> IntentStarter.sendLogs(VCEngine.appInfo().getAppCtx(), attachment, fileData));
        clearLogDirs();
    }

    /**
     * The attachment value becomes the suggested document name. The picker's Uri result goes to
     * the Uri overload, which copies AppFilesHelper.getLogsFile() and not a path derived from this
     * name.
     */
    private void sendLogsFile(String attachment) {
        mSaveLogsHandler.post(() -> mSaveLogsFileLauncher.launch(attachment));
        clearLogDirs();
    }

    /**
     * Deletes the echo_debug directory under the JNI external storage path and the logs2.log entry
     * in the cache directory, then unchecks the echo debug switch.
     */
    private void clearLogDirs() {
        File echoDebugDir = new File(AppFilesHelper.getJniExternalStorageDirPath() + "/" + "echo_debug");
        CopyFileUtils.clearDir(echoDebugDir, true);
        File cacheLogDir = new File(VCEngine.appInfo().getAppCtx().getCacheDir().getAbsolutePath() + File.separator + "logs2.log");
        CopyFileUtils.clearDir(cacheLogDir, true);
        disableEchoDebugSwitcher();
    }

    /**
     * Programmatic setChecked does not call the change listener, so StopEchoDebug is not called a
     * second time. stopEchoDebug has already stopped it and stored false before collection.
     */
    private void disableEchoDebugSwitcher() {
        if (mEchoDebug != null && mEchoDebug.isChecked()) {
            mEchoDebug.setChecked(false);
        }
    }

    /**
     * Does nothing when the picker returned no Uri. Try-with-resources closes both streams even if
     * the copy fails, and I/O or permission errors are logged, not thrown. It needs the delegate
     * to still return an activity for the content resolver.
     */
    private void sendLogsFile(Uri uri) {
        if (uri != null) {
            try (InputStream inputStream = new FileInputStream(AppFilesHelper.getLogsFile());
                 OutputStream outputStream = mGetActivityDelegate.get().getContentResolver().openOutputStream(uri)) {
                CopyFileUtils.copyStream(inputStream, outputStream);
            } catch (IOException | SecurityException e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /**
     * Passing null removes every pending callback and message on the log handler, not just one
     * token.
     */
    private void removeCollectLogsHandler() {
        mSaveLogsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels the queued log launches and any pending theme restart, so neither runs after unbind.
     */
    private void stopHandlers() {
        removeCollectLogsHandler();
        if (null != mChangeAppThemeHandler) {
            mChangeAppThemeHandler.removeCallbacksAndMessages(null);
        }
    }

    private FragmentActivity getActivity() {
        return mGetActivityDelegate.get();
    }

    /**
     * The host should call this when the screen goes away. Otherwise a delayed theme restart or
     * queued log launch can still run against a finished activity.
     */
    public void unbind() {
        stopHandlers();
    }

    /**
     * Applies the same rule as the TV setup when the autorun key changes. If autorun is on while
     * the app sits in external memory, the box is unchecked and an alert offers to open the app's
     * details page so the app can be moved. Errors from the alert are logged.
     */
    private void controlAutorunAvailability() {
        if (mPm.isUseAppAutorun() && AboutDialog.isRunningInExternalMemory(mAppContext)) {
            try {
                cbAutorun.setChecked(false); //отключаем автозагрузку, если она включена и приложение находится во внешней памяти
                AlertGenerator alert = new AlertGenerator();
                alert.alert(getActivity(), R.string.msg_move_app_to_phone_memory, new AlertGenerator.AlertAction() {
                    @Override
                    public void execute() {
                        AboutDialog.showInstalledAppDetails(mAppContext, mAppContext.getPackageName());
                    }
                }, null);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }

        }

    }

    /**
     * Each block compares the key with one resource-backed key string. The blocks are separate
     * ifs, and only the matching block does anything. Two flags, req_reinit_audio and rateChanged,
     * defer their side effects so the audio restart and the bandwidth event each happen at most
     * once, at the end.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This manager reads the SharedPreferences just passed in, while several blocks below read
        // through mPm instead.
        PreferencesManager pm = new PreferencesManager(mAppContext, sharedPreferences);
        boolean req_reinit_audio = false;

        if (key.equals(keyCheckBoxAutorun())) {
            controlAutorunAvailability();
            ComponentName receiver = new ComponentName(mAppContext, AutorunReceiver.class);
            PackageManager packageManager = mAppContext.getPackageManager();
            // The receiver component follows the stored flag after controlAutorunAvailability may
            // have cleared it. DONT_KILL_APP keeps the process alive while the component state
            // changes.
            int newAutorunReceiverState = pm.isUseAppAutorun() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            packageManager.setComponentEnabledSetting(receiver, newAutorunReceiverState, PackageManager.DONT_KILL_APP);
        }

        if (key.equals(keyShowAppStatus())) {
            // Reads the flag straight from the changed SharedPreferences, with false as the
            // default. The status notification is updated when the flag is on and stopped when it
            // is off.
            if (sharedPreferences.getBoolean(keyShowAppStatus(), false)) {
                VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
            } else {
                VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
            }
        }

        if (key.equals(keySuppressDirectConnection())) {
            boolean state = pm.getDirectConnectionState();
            // Pushes the stored direct-connection state to the native layer as soon as it changes.
            VCEngine.getManagers().getAppLogic().getJniManager().SetForceDisableDirectConnection(state);
        }

        if (key.equals(keyListAllowVideoRecordingPolicy())) {
            if (lpAllowVideoRecordingPolicy != null) {
                lpAllowVideoRecordingPolicy.setSummary(pm.getAllowVideoRecordingText());
                getPreferenceHolder().setAllowVideoRecordingType(pm.getAllowVideoRecordingPolicyEnumVal());
            }
        }

        // Not null-checked, unlike its neighbours. The summary reads the PTZ value through mPm,
        // while the holder gets it through pm.
        if (key.equals(keyListAllowPtzControl())) {
            getPreferenceHolder().setAllowPtzControl(pm.getAllowPtzControl());
            lpAllowPtzControl.setSummary(pm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_ptz_control_values), mAppContext.getResources().getStringArray(R.array.arr_ptz_control_entries), mPm.getAllowPtzControl()));
        }

        if (key.equals(keyABSorting())) {
            if (lpABSorting != null) {
                lpABSorting.setSummary(mPm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_ab_sorting_type),
                        mAppContext.getResources().getStringArray(R.array.pr_ab_sorting_entries), mPm.getABSortType()));
                // Posted sticky, so a subscriber that registers later still gets the latest
                // sort-mode change.
                EventBus.getDefault().postSticky(new EventSortModeChanged());
            }
        }

        if (key.equals(keyRenderPerformance())) {
            if (lpRenderPerformance != null) {
                lpRenderPerformance.setSummary(mPm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_render_performance_values),
                        mAppContext.getResources().getStringArray(R.array.arr_render_performance), mPm.getRenderPerformance()));
                String renderPerformance = mPm.getRenderPerformance();

                DevicePreset preset = VCEngine.getDevPreset();
                // The stored string is mapped to the native enum and sent with the preset's
                // RENDER_PAUSE and RENDER_FPS, the same values initRenderPerformance uses.
                VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(mPm.mapPreferenceToEnumRenderPerformance(renderPerformance), preset.RENDER_PAUSE, preset.RENDER_FPS);
            }
        }

        if (key.equals(keyListAllowShowVideoPolicy())) {
            if (lpAllowShowVideoPolicy != null) {
                lpAllowShowVideoPolicy.setSummary(mPm.getPrefListSummaryText(mAppContext.getResources().getStringArray(R.array.arr_allow_show_video_policy_values),
                        mAppContext.getResources().getStringArray(R.array.arr_allow_show_video_policy_text),
                        mPm.getPreferredCallType()));

                getPreferenceHolder().setPreferredCallType(mPm.getPreferredCallType());
                // Posted as a normal event, unlike the sort and background events, so only
                // subscribers registered now receive it.
                EventBus.getDefault().post(new EventCallTypeUpdated());
            }
        }

        if (key.equals(keyEchoCancellationMode())) {
            getPreferenceHolder().setEchoCancellationMode(pm.getEchoCancellerMode());
            // The audio session restart is deferred to the end of the method.
            req_reinit_audio = true;
        }

        if (key.equals(keySelectedBackgroundMode())) {
            // Listens on keySelectedBackgroundMode, which uses a different resource from the key
            // used to find lpBackgroundMode. The stored int is turned into a BackgroundMode and
            // posted sticky.
            EventBus.getDefault().postSticky(new EventBackgroundModeChanged(BackgroundMode.FromInt(mPm.getBackgroundMode())));
        }

        if (key.equals(keyCheckBoxReceiveCallsOnlyRromMyContacts())) {
            getPreferenceHolder().setBlockUnknownSourceCall(pm.isBlockUnknownSourceCall());
        }

        if (key.equals(keyCheckBoxReceiveMsgsOnlyRromMyContacts())) {
            getPreferenceHolder().setBlockUnknownSourceMsg(pm.isBlockUnknownSourceMsg());
        }

        if (key.equals(keyCheckBoxUseCameraSetDisplayOrientation())) {
            getPreferenceHolder().setUseCameraSetDisplayOrientation(pm.isUseCameraSetDisplayOrientation());
        }

        if (key.equals(keyCheckBoxSaveReceivedAudio())) {
            getPreferenceHolder().setSaveReceivedAudio(pm.isSaveReceivedAudio());
        }

        if (key.equals(keyCheckBoxSaveMicrophoneAudio())) {
            getPreferenceHolder().setSaveMicrophoneAudio(pm.isSaveMicrophoneAudio());
        }
        // Set by the bandwidth toggle and by either seek bar. One EventSetNetworkRange goes out
        // after all three checks. For example, switching custom bandwidth on shows the holder's
        // custom input and output in the summaries and posts custom=true with those values.
        boolean rateChanged = false;
        if (key.equals(keySwitchCustomBandwidthSettings())) {
            getPreferenceHolder().setCustomBandwidth(pm.isUseCustomBandwidth());
            if (!pm.isUseCustomBandwidth()) {
                String in = Integer.toString(getPreferenceHolder().getDefaultBandwidthInput());
                mSeekBarPreferenceInput.setSummary(in);
                String out = Integer.toString(getPreferenceHolder().getDefaultBandwidthOutput());
                mSeekBarPreferenceOutput.setSummary(out);
            } else {
                String mCustomSummaryIn = Integer.toString(getPreferenceHolder().getCustomBandwithInput());
                String mCustomSummaryOut = Integer.toString(getPreferenceHolder().getCustomBandwithOutput());
                mSeekBarPreferenceInput.setSummary(mCustomSummaryIn);
                mSeekBarPreferenceOutput.setSummary(mCustomSummaryOut);
            }
            rateChanged = true;
        }

        // The input seek bar writes the holder's custom input value but leaves its summary
        // unchanged here.
        if (key.equals(keySeekBarBandwidthInput())) {
            getPreferenceHolder().setCustomBandwithInput(pm.getCurrentInputBandwidth());
            rateChanged = true;

        }

        if (key.equals(keySeekBarBandWidthOutput())) {
            getPreferenceHolder().setCustomBandwithOutput(pm.getCurrentOutputBandwidth());
            rateChanged = true;

        }

        if (rateChanged) {
            sendRateChangedEvent();
        }

        if (key.equals(keyCheckBoxIgnoreProximitySensor())) {
            // Reads the boolean stored under the proximity key, false when absent, and passes it
            // to setIgnoreProximitySensor on the manager.
            boolean isIgnoreProximitySensor = sharedPreferences.getBoolean(VCEngine.appInfo().getAppCtx().getResources().getString(R.string.pr_cb_key_custom_use_proximity_sensor), false);
            pm.setIgnoreProximitySensor(isIgnoreProximitySensor);
        }

        if (key.equals(keyAntibanding())) {
            // These returns leave the whole method, skipping every later block and the final audio
            // check. Before initTv has filled both arrays, antibanding changes leave the summary
            // and the holder unchanged.
            if (null == antibandingEntries || null == antibandingValues) {
                return;
            }
            final String summaryText = pm.getPrefListSummaryText(antibandingEntries, antibandingValues, pm.getAntibandingParam());
            // A null summary leaves both the summary and the holder unchanged.
            if (null == summaryText) {
                return;
            }
            lpAntibanding.setSummary(summaryText);
            getPreferenceHolder().setAntibandingParam(pm.getAntibandingParam());
        }

        if (key.equals(keyIgnoreNetworkState())) {
            // Copies the ignore-network value read from the settings key into the manager's
            // ignore-network state.
            pm.setIgnoreNetworkStates(pm.isIgnoreNetworkFromSettings());
        }

        // Turning video test mode on or off also sets the custom bandwidth toggle, the stored flag
        // and the holder flag to the same state. The custom input and output bitrates are then
        // loaded from the test bitrate keys, with the preset's KBPS_IN and KBPS_OUT passed along,
        // and shown in the seek bar summaries.
        if (key.equals(keyCustomVideoSettings())) {
            if (!isAndroidTvMode) {
                ((SwitchPreference) cbCustomBandWidth).setChecked(pm.isVideoSettingsInTestMode());
            } else {
                ((CheckBoxPreference) cbCustomBandWidth).setChecked(pm.isVideoSettingsInTestMode());
            }
            pm.putUseCustomBandwidth(pm.isVideoSettingsInTestMode());
            getPreferenceHolder().setCustomBandwidth(pm.isVideoSettingsInTestMode());

            DevicePreset preset = VCEngine.getDevPreset();
            getPreferenceHolder().setCustomBandwithInput(pm.getEDPValue(R.string.pr_edp_key_input_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_IN));
            getPreferenceHolder().setCustomBandwithOutput(pm.getEDPValue(R.string.pr_edp_key_output_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_OUT));

            String bitrateOutput = String.valueOf(pm.getEDPValue(R.string.pr_edp_key_output_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_OUT));
            mSeekBarPreferenceOutput.setSummary(bitrateOutput);

            String bitrateInput = String.valueOf(pm.getEDPValue(R.string.pr_edp_key_input_bitrate, R.string.pr_edp_def_val_bitrate, preset.KBPS_IN));
            mSeekBarPreferenceInput.setSummary(bitrateInput);
        }

        // Each of the following blocks refreshes only the one edit-field summary whose key
        // changed. These fields are non-null only after initVideoTestElements has found them.
        if (key.equals(keyVideoInWidth())) {
            mInWidth.setSummary(String.valueOf(getVideoInWidthValue()));
        }

        if (key.equals(keyVideoInHeight())) {
            mInHeight.setSummary(String.valueOf(getVideoInHeightValue()));
        }

        if (key.equals(keyVideoOutWidth())) {
            mOutWidth.setSummary(String.valueOf(getVideoOutWidthValue()));
        }

        if (key.equals(keyVideoOutHeight())) {
            mOutHeight.setSummary(String.valueOf(getVideoOutHeightValue()));
        }

        if (key.equals(keyVideoInFps())) {
            mInFps.setSummary(String.valueOf(getVideoInFpsValue()));
        }

        if (key.equals(keyVideoOutFps())) {
            mOutFps.setSummary(String.valueOf(getVideoOutFpsValue()));
        }

        if (key.equals(keyVideoVideoLevel())) {
            mVideoLevel.setSummary(String.valueOf(getVideoVideoLevelValue()));
        }

        if (key.equals(keyVideoVideoLevelGroup())) {
            mVideoLevelGroup.setSummary(String.valueOf(getVideoVideoLevelGroupValue()));
        }

        if (key.equals(keyVideoCpuUsage())) {
            mCpuUsage.setSummary(String.valueOf(getVideoCpuUsageValue()));
        }

        if (key.equals(keyVideoDeadLine())) {
            mDeadLine.setSummary(String.valueOf(getVideoDeadLineValue()));
        }

        if (key.equals(keyVideoInBitrate())) {
            mInBitrate.setSummary(String.valueOf(getVideoInBitrateValue()));
        }

        if (key.equals(keyVideoOutBitrate())) {
            mOutBitrate.setSummary(String.valueOf(getVideoOutBitrateValue()));
        }

        if (req_reinit_audio) {
            // Restarts the shared audio session only once, after an echo cancellation change has
            // been stored in the holder.
            PrilavelAudioManager.Instance().RestartAudioSession();
        }

    }

    /**
     * Upload is taken from the custom output bandwidth and download from the custom input
     * bandwidth. The event carries the custom flag, so subscribers can tell whether the values
     * apply.
     */
    private void sendRateChangedEvent() {
        boolean custom = getPreferenceHolder().isCustomBandwidth();
        int upload = getPreferenceHolder().getCustomBandwithOutput();
        int download = getPreferenceHolder().getCustomBandwithInput();
        EventBus.getDefault().post(new EventSetNetworkRange(custom, upload, download));
    }

    /**
     * Fetched from the engine on each call, so writes always reach the holder the engine currently
     * exposes.
     */
    private IPreferenceHolder getPreferenceHolder() {
        return VCEngine.getManagers().getData().getPreferenceHolder();
    }

    /**
     * Every key helper resolves its string resource through the app context on each call. Keys
     * passed to findPreference and compared in onSharedPreferenceChanged must match the keys in
     * the preference hierarchy.
     */
    private String keyCheckBoxUseCameraSetDisplayOrientation() {
        return mAppContext.getString(R.string.pr_cb_key_use_camera_set_display_orientation);
    }

    private String keyCheckBoxAutorun() {
        return mAppContext.getString(R.string.pr_cb_key_autorun_app);
    }

    private String keyListAllowVideoRecordingPolicy() {
        return mAppContext.getString(R.string.pr_list_key_allow_video_recording_policy);
    }

    private String keyListAllowPtzControl() {
        return mAppContext.getString(R.string.pr_list_key_allow_ptz_control);
    }

    private String keyABSorting() {
        return mAppContext.getString(R.string.pr_list_ab_sorting);
    }

    private String keyRenderPerformance() {
        return mAppContext.getString(R.string.pr_list_key_render_performance);
    }

    private String keyAboutInfoPref() {
        return mAppContext.getString(R.string.pr_category_key_pref_config_advanced_about_info);
    }

    private String keySystemSettingsBtn() {
        return mAppContext.getString(R.string.pr_pref_system_settings);
    }

    private String keyAppStoreSettingsCat() {
        return mAppContext.getString(R.string.pr_category_key_pref_config_appstore_settings);
    }

    private String keyAppStoreSettingsBtn() {
        return mAppContext.getString(R.string.pr_pref_open_appstore);
    }

    private String keyEchoTestBtn() {
        return mAppContext.getString(R.string.pr_pref_start_echo_test);
    }

    private String keyEchoCancellationMode() {
        return mAppContext.getString(R.string.pr_list_echocancellation_setting);
    }

    private String keyCheckBoxReceiveCallsOnlyRromMyContacts() {
        return mAppContext.getString(R.string.pr_cb_key_receive_calls_only_from_my_contacts);
    }

    private String keyCheckBoxReceiveMsgsOnlyRromMyContacts() {
        return mAppContext.getString(R.string.pr_cb_key_receive_msgs_only_from_my_contacts);
    }

    private String keyCheckBoxSaveReceivedAudio() {
        return mAppContext.getString(R.string.pr_cb_key_save_received_audio_to_file);
    }

    private String keyCheckBoxSaveMicrophoneAudio() {
        return mAppContext.getString(R.string.pr_cb_key_save_microphone_audio_to_file);
    }

    private String keyShowAppStatus() {
        return mAppContext.getString(R.string.pr_cb_key_show_notifications_status);
    }

    private String keySyncContacts() {
        return mAppContext.getString(R.string.pr_cb_key_contacts_sync);
    }

    private String keySwitchCustomBandwidthSettings() {
        return mAppContext.getString(R.string.pr_cb_key_enabling_bandwidth_settings);
    }

    private String keySeekBarBandwidthInput() {
        return mAppContext.getString(R.string.pr_seekbar_key_input);
    }

    private String keySeekBarBandWidthOutput() {
        return mAppContext.getString(R.string.pr_seekbar_key_output);
    }

    private String keyBackgroundMode() {
        return mAppContext.getString(R.string.pr_list_key_pref_background_activity);
    }

    private String keySelectedBackgroundMode() {
        // A different resource from keyBackgroundMode above. The list is found by that key, while
        // changes are watched on this one.
        return mAppContext.getString(R.string.pref_background_mode);
    }

    private String keySuppressDirectConnection() {
        return mAppContext.getString(R.string.pb_cb_key_suppress_direct_connection);
    }

    private String keyCheckBoxIgnoreProximitySensor() {
        return mAppContext.getString(R.string.pr_cb_key_custom_use_proximity_sensor);
    }

    private String keyAntibanding() {
        return mAppContext.getString(R.string.pr_list_key_antibanding_setting);
    }

    /**
     * Public accessors for the hardware codec keys. They resolve resources the same way as the
     * private key helpers.
     */
    public String useHardwareEncoded_VP8() {
        return mAppContext.getString(R.string.pr_cd_key_use_hardware_encoded_VP8);
    }

    public String useHardwareEncoded_H264() {
        return mAppContext.getString(R.string.pr_cd_key_use_hardware_encoded_h264);
    }

    public String useHardwareDecoded_VP8() {
        return mAppContext.getString(R.string.pr_cd_key_use_hardware_decoded_VP8);
    }

    public String useHardwareDecoded_H264() {
        return mAppContext.getString(R.string.pr_cd_key_use_hardware_decoded_h264);
    }

    public String useHWEncoderInConference() {
        return mAppContext.getString(R.string.pr_key_use_codec_in_conf);
    }

    private String keyIgnoreNetworkState() {
        return mAppContext.getString(R.string.pr_cb_key_ignore_network_state);
    }

    private String keyListAllowShowVideoPolicy() {
        return mAppContext.getString(R.string.pr_list_key_allow_show_video_policy);
    }

    private String keyCustomVideoSettings() {
        return mAppContext.getString(R.string.pr_cb_key_custom_video_settings);
    }

    private String keyVideoInWidth() {
        return mAppContext.getString(R.string.pr_edp_key_input_width);
    }

    private String keyVideoInHeight() {
        return mAppContext.getString(R.string.pr_edp_key_input_height);
    }

    private String keyVideoOutWidth() {
        return mAppContext.getString(R.string.pr_edp_key_output_width);
    }

    private String keyVideoOutHeight() {
        return mAppContext.getString(R.string.pr_edp_key_output_height);
    }

    private String keyVideoInFps() {
        return mAppContext.getString(R.string.pr_edp_key_input_fps);
    }

    private String keyVideoOutFps() {
        return mAppContext.getString(R.string.pr_edp_key_output_fps);
    }

    private String keyVideoVideoLevel() {
        return mAppContext.getString(R.string.pr_edp_key_video_level);
    }

    private String keyVideoVideoLevelGroup() {
        return mAppContext.getString(R.string.pr_edp_key_video_level_group);
    }

    private String keyVideoCpuUsage() {
        return mAppContext.getString(R.string.pr_edp_key_cpu_usage);
    }

    private String keyVideoDeadLine() {
        return mAppContext.getString(R.string.pr_edp_key_deadline);
    }

    private String keyVideoInBitrate() {
        return mAppContext.getString(R.string.pr_edp_key_input_bitrate);
    }

    private String keyVideoOutBitrate() {
        return mAppContext.getString(R.string.pr_edp_key_output_bitrate);
    }

    private String keyCameraSettingsBtn() {
        return mAppContext.getString(R.string.pr_pref_open_camera_settings);
    }

    /**
     * Each video value helper passes a key resource, a default-value resource and an int literal
     * to getEDPValue on the shared manager, and returns its int. initVideoTestElements and
     * onSharedPreferenceChanged show the result as a summary.
     */
    private int getVideoInWidthValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_input_width, R.string.pr_edp_def_val_width, 1280);
    }

    private int getVideoInHeightValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_input_height, R.string.pr_edp_def_val_height, 720);
    }

    private int getVideoOutWidthValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_output_width, R.string.pr_edp_def_val_width, 1280);
    }

    private int getVideoOutHeightValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_output_height, R.string.pr_edp_def_val_height, 720);
    }

    private int getVideoOutFpsValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_output_fps, R.string.pr_edp_def_val_fps, 30);
    }

    private int getVideoInFpsValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_input_fps, R.string.pr_edp_def_val_fps, 30);
    }

    private int getVideoVideoLevelValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_video_level, R.string.pr_edp_def_val_video_level, 98);
    }

    private int getVideoVideoLevelGroupValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_video_level_group, R.string.pr_edp_def_val_video_level_group, 96);
    }

    private int getVideoCpuUsageValue() {
        // The literal here is negative, so the summary can show a minus sign.
        return mPm.getEDPValue(R.string.pr_edp_key_cpu_usage, R.string.pr_edp_def_val_cpu_usage, -8);
    }

    private int getVideoDeadLineValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_deadline, R.string.pr_edp_def_val_deadline, 1);
    }

    private int getVideoInBitrateValue() {
        // The input bitrate key is also read in the video test mode block, where the preset's
        // KBPS_IN is passed in place of this literal.
        return mPm.getEDPValue(R.string.pr_edp_key_input_bitrate, R.string.pr_edp_def_val_bitrate, 4096);
    }

    private int getVideoOutBitrateValue() {
        return mPm.getEDPValue(R.string.pr_edp_key_output_bitrate, R.string.pr_edp_def_val_bitrate, 4096);
    }

    /**
     * Call this before initAppStatusPref on TV, initOpenAppStoreBtn or log saving. All of them use
     * the screen directly to remove rows or to find the log-saving category.
     */
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        this.preferenceScreen = preferenceScreen;
    }

    /**
     * Calls ThemeChangeListener's default implementation and adds no behaviour of its own.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
    }
}
