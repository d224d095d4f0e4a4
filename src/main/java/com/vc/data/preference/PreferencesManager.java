/*
 * Gives typed access to one SharedPreferences store holding the app's settings, login history,
 * call and media options and one-shot flags. Almost every key is a string resource looked up
 * through mContext on each call, so getters always read the store afresh. Setters stage changes on
 * the single shared editor and flush them with apply, which updates memory at once and writes to
 * disk in the background, or with commit, which writes synchronously and whose result is ignored.
 * Several defaults come from the device preset returned by VCEngine.getDevPreset(). List-valued
 * entries are kept as JSON text and rewritten whole on each change, while the static theme methods
 * skip the instance store and use the default preferences of the engine's application context.
 */
package com.vc.data.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.views.preference.SeekBarBandWidthPreferenceDialog;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.DebugHelper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no cached values of its own; every getter goes to the backing store, so the result
 * reflects whatever was last applied or committed to it.
 */
public class PreferencesManager {

    private static final String TAG = PreferencesManager.class.getSimpleName();

    /**
     * Backing store chosen by the constructor; every instance getter reads from it, and the shared
     * editor below writes into it.
     */
    final protected SharedPreferences mCustomPreferences;
    /**
     * One editor, obtained once and reused by nearly every setter; a put staged without apply or
     * commit stays pending and is written by the next apply or commit that any setter on this
     * instance makes.
     */
    final protected SharedPreferences.Editor mSettingsEditor;
    /**
     * Used to resolve the string-resource keys, default strings, arrays and colors on every
     * access; the first constructor keeps this context here even though it opens the store through
     * the application context.
     */
    final protected Context mContext;

    /**
     * The lint suppression is needed because edit() is called here without a matching apply or
     * commit; the editor is kept for later setters.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesManager(Context context) {
        mContext = context;
        // Opens the default preferences through the application context, so the same store is
        // reached whatever kind of context the caller passes.
        mCustomPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mSettingsEditor = mCustomPreferences.edit();
    }

    /**
     * Opens a named preferences file with the given mode, for callers that keep settings apart
     * from the default store.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesManager(Context context, String customPreferencesFileName, int mode) {
        mContext = context;
        mCustomPreferences = context.getSharedPreferences(customPreferencesFileName, mode);
        mSettingsEditor = mCustomPreferences.edit();
    }

    /**
     * Wraps a store the caller already holds, for example one opened elsewhere with its own name
     * and mode.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesManager(Context context, SharedPreferences preferences) {
        mContext = context;
        mCustomPreferences = preferences;
        mSettingsEditor = mCustomPreferences.edit();
    }

    /**
     * Records the running version code only when it is higher than the stored one, so a downgrade
     * leaves the larger value in place; for example stored 41 and current 42 stores 42, stored 41
     * and current 40 writes nothing. On first run the stored value defaults to 0, so any positive
     * version code is saved.
     */
    public void updatePreferences() {
        int prevVersion = getPreviousLaunchVersionCode();
        int curVersion = PackageHelper.getVersionCode(mContext);
        if (curVersion > prevVersion) {
            mSettingsEditor.putInt(mContext.getString(R.string.pref_previous_launch_version_code), curVersion);
            mSettingsEditor.apply();
        }
    }

    /**
     * Removes any key, including ones no typed getter in this class knows about; a later read of
     * it returns the getter's default.
     */
    public void removeValue(String key) {
        mSettingsEditor.remove(key);
        mSettingsEditor.apply();
    }

    /**
     * Default false when no answer was ever stored.
     */
    public Boolean getLastRightsCallToMobilePhone() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_last_rights_call_to_mobile_numbers), false);
    }

    public boolean isMIUILockScreenRequestShown() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_miui_lockscreen_request_shown), false);
    }

    public boolean isDoNotDisturbRequestShown() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_do_not_disturb_request_shown), false);
    }

    public boolean isShowAboveOtherAppsNotificationsHasBeenRemoved() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.show_above_other_apps_removed), false);
    }

    /**
     * commit writes to disk before returning, so the flag is persisted when this call ends; the
     * boolean result of commit is not checked.
     */
    public void setAboveOtherAppsNotificationsHasBeenRemoved(boolean value) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.show_above_other_apps_removed), value);
        mSettingsEditor.commit();
    }

    public void setMIUILockScreenRequestShown(boolean isShown) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_miui_lockscreen_request_shown), isShown);
        mSettingsEditor.commit();
    }

    public void setDoNotDisturbRequestShown(boolean isShown) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_do_not_disturb_request_shown), isShown);
        mSettingsEditor.commit();
    }

    /**
     * When the key is missing a fresh empty set is returned; a set that is present comes straight
     * from the store, and the SharedPreferences contract says such a set must not be modified by
     * the caller.
     */
    public Set<String> getSavedContacts() {
        return mCustomPreferences.getStringSet(mContext.getString(R.string.pref_saved_contacts_set), new HashSet<>());
    }

    /**
     * Committed synchronously, so the set is on disk when this returns.
     */
    public void saveContacts(Set<String> ids) {
        mSettingsEditor.putStringSet(mContext.getString(R.string.pref_saved_contacts_set), ids).commit();
    }

    public void setLastRightsCallToMobilePhone(boolean enable) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_last_rights_call_to_mobile_numbers), enable);
        mSettingsEditor.apply();
    }

    /**
     * The stored name is returned by getNameOrganisationServer, which yields an empty string when
     * nothing has been saved.
     */
    public void putNameOrganisationServer(String nameOrganisationServer) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_perform_name_organization_connection_server), nameOrganisationServer);
        mSettingsEditor.apply();
    }

    public String getNameOrganisationServer() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_perform_name_organization_connection_server), "");
    }

    /**
     * Uses the list preference's own key and current value, and only stages the change: it reaches
     * the store with the next apply or commit made on the shared editor.
     */
    public void putLitContactAction(ListPreference listPreference) {
        mSettingsEditor.putString(listPreference.getKey(), listPreference.getValue());
    }

    /**
     * Defaults to true, and putNeedAddAccount can only write false, so once cleared this flag
     * stays false until the key is removed.
     */
    public boolean getNeedAddAccount() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_need_add_account), true);
    }

    public void putNeedAddAccount() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_need_add_account), false);
        mSettingsEditor.apply();
    }

    /**
     * Mirroring is on by default when the user has never changed it.
     */
    public boolean isMirrorSelfView() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_mirror_selfview), true);
    }

    public String getLastDeepLink() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_deeplink), "");
    }

    public void putLastDeepLink(String link) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_deeplink), link);
        mSettingsEditor.apply();
    }

    /**
     * Like the add-account flag, true until putIsFirstReferrerLaunch writes false, which is the
     * only value it can write.
     */
    public Boolean getIsFirstReferrerLaunch() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_first_referrer_launch), true);
    }

    public void putIsFirstReferrerLaunch() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_first_referrer_launch), false);
        mSettingsEditor.apply();
    }

    /**
     * Returns 0 when no send time was stored, which callers comparing against the current time see
     * as "long ago".
     */
    public long getSendMyExternalContactsTime() {
        return mCustomPreferences.getLong(mContext.getString(R.string.pref_send_external_contacts_time), 0);
    }

    public void putSendMyExternalContactsTime(long time) {
        mSettingsEditor.putLong(mContext.getString(R.string.pref_send_external_contacts_time), time);
        mSettingsEditor.apply();
    }

    /**
     * Separate key from getSendMyExternalContactsTime; the two timestamps are tracked
     * independently.
     */
    public long getSendExternalContactsTime() {
        return mCustomPreferences.getLong(mContext.getString(R.string.pref_send_all_external_contacts_time), 0);
    }

    public void putSendExternalContactsTime(long time) {
        mSettingsEditor.putLong(mContext.getString(R.string.pref_send_all_external_contacts_time), time);
        mSettingsEditor.apply();
    }

    public long getVideoCodecBenchmarkRunTime() {
        return mCustomPreferences.getLong(mContext.getString(R.string.pref_video_codec_benchmark_run_time), 0);
    }

    public void putVideoCodecBenchmarkRunTime(long time) {
        mSettingsEditor.putLong(mContext.getString(R.string.pref_video_codec_benchmark_run_time), time);
        mSettingsEditor.apply();
    }

    /**
     * Returns -1 when no benchmark result has been stored, which lets callers tell "never
     * measured" apart from a measured rate.
     */
    public int getLastVideoCodecBenchmarkFps() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_video_codec_benchmark_last_fps), -1);
    }

    public void putLastVideoCodecBenchmarkFps(int fps) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_video_codec_benchmark_last_fps), fps);
        mSettingsEditor.apply();
    }

    /**
     * Read-only here: no setter for this key is present in the class, so the value comes from
     * whatever else writes the store, default true.
     */
    public boolean getCanPasswordLogin() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_password), true);
    }

    public String getLogin() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_login), "");
    }

    /**
     * Writes the same value to two keys in one apply: the current login and the last successful
     * login. clearLogin removes only the first, so getLastSuccessfulLogin still returns it after
     * logout.
     */
    public void putLogin(String login) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_login), login);
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_successful_login), login);
        mSettingsEditor.apply();
    }

    public boolean isShowGroups() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_contacts_show_groups), true);
    }

    public void putShowGroups(boolean isShow) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_contacts_show_groups), isShow);
        mSettingsEditor.apply();
    }

    /**
     * The email address itself is the preference key, so each address gets its own flag, true
     * until putIsFirstLogin stores otherwise.
     */
    public boolean isFirstLogin(String email) {
        return mCustomPreferences.getBoolean(email, true);
    }

    public void putIsFirstLogin(String email, boolean value) {
        mSettingsEditor.putBoolean(email, value);
        mSettingsEditor.apply();
    }

    public String getEmailLogin() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_email_login), "");
    }

    public void putEmailLogin(String email) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_email_login), email);
        mSettingsEditor.apply();
    }

    public String getLastSuccessfulLogin() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_successful_login), "");
    }

    public void putIsAfterLogin(boolean login) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_permissions_after_login), login);
        mSettingsEditor.apply();
    }

    /**
     * Key is the literal prefix "invite_" followed by the login, so each login gets its own
     * marker; only true is ever written.
     */
    public void putInviteShownForLogin(String login) {
        mSettingsEditor.putBoolean("invite_" + login, true);
        mSettingsEditor.apply();
    }

    public String getFullLogin() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_full_login), "");
    }

    /**
     * Removes the current and full login in one apply, but leaves the last-successful and
     * last-email keys untouched.
     */
    public void clearLogin() {
        mSettingsEditor.remove(mContext.getString(R.string.pref_login));
        mSettingsEditor.remove(mContext.getString(R.string.pref_full_login));
        mSettingsEditor.apply();
    }

    public String getLastGoogleAccount() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_google_acc), "");
    }

    public void putLastGoogleAccount(String acc) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_google_acc), acc);
        mSettingsEditor.apply();
    }

    public boolean isTurnCameraOff() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_turn_off_camera), true);
    }

    public boolean isTurnMicOff() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_turn_off_mic), true);
    }

    public boolean isBackgroundBlur() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_bg_blur), false);
    }

    public boolean isBlockUnknownSourceCall() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_receive_calls_only_from_my_contacts), false);
    }

    public boolean isBlockUnknownSourceMsg() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_receive_msgs_only_from_my_contacts), false);
    }

    /**
     * When the device preset forces automatic answering the stored preference is ignored and the
     * result is always true; otherwise the user's flag is read, default false.
     */
    public boolean isAutoReplyCall() {
        if (VCEngine.getDevPreset().AUTO_RECEIVE_CALL == false)
            return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_auto_receive_calls), false);
        else
            return true;
    }

    public boolean isUseAppAutorun() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_autorun_app), true);
    }

    /**
     * Default is the name-sort value from resources, which isSortByStatus compares against.
     */
    public String getABSortType() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_ab_sorting), mContext.getString(R.string.pr_ab_sort_type_name));
    }

    public void putABSortType(String sortType) {
        mSettingsEditor.putString(mContext.getString(R.string.pr_list_ab_sorting), sortType);
        mSettingsEditor.apply();
    }

    /**
     * True only when the stored sort type equals the status-sort value; with nothing stored the
     * default name-sort value is compared, so the result is false.
     */
    public boolean isSortByStatus() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_ab_sorting), mContext.getString(R.string.pr_ab_sort_type_name)).equals(mContext.getString(R.string.pr_ab_sort_type_status));
    }

    /**
     * Returns the flag stored under the suppress-direct-connection key, default false.
     */
    public boolean getDirectConnectionState() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pb_cb_key_suppress_direct_connection), false);
    }

    /**
     * Raw string of the recording policy list preference; getAllowVideoRecordingText and
     * getAllowVideoRecordingPolicyEnumVal both interpret it.
     */
    private String getAllowVideoRecording() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_video_recording_policy), mContext.getString(R.string.pr_list_defaultv_allow_video_recording_policy));
    }

    public Boolean getDontAcceptIncomingVideo() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_dont_accept_video), false);
    }

    public void setDontAcceptIncomingVideo(boolean value) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_dont_accept_video), value);
        mSettingsEditor.apply();
    }

    public String getAllowPtzControl() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_ptz_control), mContext.getString(R.string.pr_list_defaultv_allow_ptz_control));
    }

    /**
     * The values and text arrays are parallel: when the stored value equals the k-th entry of the
     * values array, the k-th entry of the text array is returned. A value matching nothing yields
     * an empty string.
     */
    public String getAllowVideoRecordingText() {
        String value = getAllowVideoRecording();
        String[] values = mContext.getResources().getStringArray(R.array.arr_allow_video_recording_policy_values);
        String[] text = mContext.getResources().getStringArray(R.array.arr_allow_video_recording_policy_text);
        for (int i = 0; i < values.length; ++i) {
            if (values[i].equals(value)) {
                return text[i];
            }
        }
        return "";
    }

    /**
     * Parses the stored string as a number and maps 0, 1, 2 and 3 to the four policy kinds. A
     * non-numeric string is logged and leaves the code at -1, which, like any number outside 0 to
     * 3, falls to BY_REQUEST; for example "2" gives ALWAYS, and "x" or "7" give BY_REQUEST.
     */
    public AllowedVideoRecordingType getAllowVideoRecordingPolicyEnumVal() {
        int allowCode = -1;
        try {
            allowCode = Integer.valueOf(getAllowVideoRecording());
        } catch (Exception ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        switch (allowCode) {
            case 0:
                return AllowedVideoRecordingType.NEVER;
            case 1:
                return AllowedVideoRecordingType.BY_REQUEST;
            case 2:
                return AllowedVideoRecordingType.ALWAYS;
            case 3:
                return AllowedVideoRecordingType.ONLY_FROM_MY_CONTACTS;
            default:
                return AllowedVideoRecordingType.BY_REQUEST;
        }
    }

    public boolean isEchoDebug() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_echo_debug), false);
    }

    public void putEchoDebug(boolean save) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_echo_debug), save);
        mSettingsEditor.apply();
    }

    /**
     * The mode is saved as a string because the same key is read back with getString in
     * getEchoCancellerMode; the key is resolved through the engine's application context rather
     * than mContext, which gives the same resource text.
     */
    public void setEchoCancellerMode(int mode) {
        mSettingsEditor.putString(VCEngine.appInfo().getAppCtx().getString(R.string.pr_list_echocancellation_setting),
                String.valueOf(mode));
        mSettingsEditor.apply();
    }

    /**
     * Reads the string setting, with a resource default, and converts it with
     * FormatHelper.parseIntSafe, passing 0 as the fallback argument; if the lookup yields null the
     * parse is skipped and 0 is returned.
     */
    public int getEchoCancellerMode() {
        String useEchoCancellation = mCustomPreferences.getString(
                VCEngine.appInfo().getAppCtx().getResources().getString(R.string.pr_list_echocancellation_setting),
                VCEngine.appInfo().getAppCtx().getResources().getString(R.string.pr_list_defaultv_echocancellation_click_action)
        );
        int ret = 0;
        if (useEchoCancellation != null) {
            ret = FormatHelper.parseIntSafe(useEchoCancellation, ret);
        }
        return ret;
    }

    public int getEchoTune() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_audio_echo_tune_setting), 0);
    }

    public void setEchoTune(int value) {
        // Committed synchronously, unlike most setters in this class.
        mSettingsEditor.putInt(mContext.getString(R.string.pr_audio_echo_tune_setting), value).commit();
    }

    public String getPreferredCallType() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_show_video_policy), mContext.getString(R.string.pr_list_default_show_video_policy));
    }

    /**
     * Logs the new value before storing it, then commits so the choice is on disk when this
     * returns.
     */
    public void setPreferredCallType(String callType) {
        AppLogger.d(TAG, "setPreferredCallType: " + callType);
        mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_allow_show_video_policy), callType);
        mSettingsEditor.commit();
    }

    /**
     * Default false, so an install that never recorded the request reports it as not shown.
     */
    public boolean getCallTypeRequestShown() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_call_type_request_shown), false);
    }

    public void setCallTypeRequestShown(boolean isShown) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_call_type_request_shown), isShown);
        mSettingsEditor.apply();
    }

    public boolean getCallAudioMode() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_list_key_is_current_call_audio_mode), false);
    }

    /**
     * The parameter is stored as is under the current-call-audio-mode key, which getCallAudioMode
     * reads with a default of false.
     */
    public void setCallAudioMode(boolean resetAudioCallMode) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_list_key_is_current_call_audio_mode), resetAudioCallMode);
        mSettingsEditor.apply();
    }

    public boolean isSaveMicrophoneAudio() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_save_microphone_audio_to_file), false);
    }

    public boolean isSaveReceivedAudio() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_save_received_audio_to_file), false);
    }

    public boolean isUseFakePropertyValues() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_use_server_fake_property_values), false);
    }

    /**
     * When the user never touched the switch, the device preset's CUSTOM_RATE flag decides the
     * result.
     */
    public boolean isUseCustomBandwidth() {
        DevicePreset preset = VCEngine.getDevPreset();
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_enabling_bandwidth_settings), preset.CUSTOM_RATE);
    }

    public void putUseCustomBandwidth(boolean use) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_enabling_bandwidth_settings), use);
        mSettingsEditor.apply();
    }

    /**
     * The default comes from the bandwidth dialog's helper, asked for the input value with true;
     * getCurrentOutputBandwidth asks the same helper with false.
     */
    public int getCurrentInputBandwidth() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_seekbar_key_input), SeekBarBandWidthPreferenceDialog.getDefaultBandWidthValue(true));
    }

    /**
     * Committed synchronously so the bandwidth is on disk before the caller goes on.
     */
    public void setCurrentInputBandwidth(int value) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_seekbar_key_input), value).commit();
    }


    public int getCurrentOutputBandwidth() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_seekbar_key_output), SeekBarBandWidthPreferenceDialog.getDefaultBandWidthValue(false));
    }

    public void setCurrentOutputBandwidth(int value) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_seekbar_key_output), value).commit();
    }

    public void putUUID(String uuid) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_uuid), uuid);
        mSettingsEditor.apply();
    }

    /**
     * Returns null when no UUID was stored, unlike most string getters here, which default to an
     * empty string; callers must treat null as "none yet".
     */
    public String getUUID() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_uuid), null);
    }

    public void putAppVersionChanged(boolean changed) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_version_app_changed), changed);
        mSettingsEditor.apply();
    }

    public boolean isAppVersionChanged() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_version_app_changed), false);
    }

    public boolean isIgnoreProximitySensor() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_custom_use_proximity_sensor), false);
    }

    public void setIgnoreProximitySensor(boolean v) {
        // Uses a new editor from edit() instead of the shared one, so only this change is applied
        // here, not puts pending on the shared editor.
        mCustomPreferences.edit().putBoolean(mContext.getString(R.string.pr_cb_key_custom_use_proximity_sensor), v).apply();
    }

    /**
     * Raw string for the encoder choice with a resource default; getPreferredEncodedEnumValue
     * turns it into a codec type.
     */
    private String getPreferredEncoder() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_andvanced_video_encoder),
                mContext.getString(R.string.pr_list_default_video_encoder));
    }

    /**
     * Raw string for the decoder choice with a resource default; getPreferredDecoderEnumValue
     * turns it into a codec type.
     */
    private String getPreferredDecoder() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_andvanced_video_decoder),
                mContext.getString(R.string.pr_list_default_video_decoder));
    }

    /**
     * Finds the first index where values holds an element equal to border and returns the entry at
     * that index cast to String, or an empty string when none matches. The loop runs over entries'
     * length, so values must have at least that many elements, and entries must hold strings for
     * the cast to succeed.
     */
    public <T> String getPrefListSummaryText(T[] values, T[] entries, String border) {
        for (int i = 0; i < entries.length; ++i) {
            if (values[i].equals(border)) {
                return (String) entries[i];
            }
        }
        return "";
    }

    /**
     * 0 gives H264 and 1 gives VP8; a non-numeric string is logged and leaves -1, which, like any
     * other number, falls back to H264.
     */
    public PreferredCoderType getPreferredEncodedEnumValue() {
        int prefEncode = -1;
        try {
            prefEncode = Integer.valueOf(getPreferredEncoder());
        } catch (Exception ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        switch (prefEncode) {
            case 0:
                return PreferredCoderType.H264;
            case 1:
                return PreferredCoderType.VP8;
            default:
                return PreferredCoderType.H264;
        }
    }

    /**
     * Same mapping as the encoder: 0 is H264, 1 is VP8, and anything else, including a parse
     * failure, is H264.
     */
    public PreferredCoderType getPreferredDecoderEnumValue() {
        int prefDecoder = -1;
        try {
            prefDecoder = Integer.valueOf(getPreferredDecoder());
        } catch (Exception ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        switch (prefDecoder) {
            case 0:
                return PreferredCoderType.H264;
            case 1:
                return PreferredCoderType.VP8;
            default:
                return PreferredCoderType.H264;
        }
    }

    /**
     * Compares the argument with the normal and medium resource values; any other string,
     * including the empty default of getRenderPerformance, maps to low. The argument must not be
     * null, since equals is called on it.
     */
    public JniMethodConvention.RenderPerformance mapPreferenceToEnumRenderPerformance(String renderPerformance) {
        if (renderPerformance.equals(mContext.getString(R.string.arr_render_performance_value_normal))) {
            return JniMethodConvention.RenderPerformance.normal;
        } else if (renderPerformance.equals(mContext.getString(R.string.arr_render_performance_value_medium))) {
            return JniMethodConvention.RenderPerformance.medium;
        } else {
            return JniMethodConvention.RenderPerformance.low;
        }
    }

    /**
     * Returns an empty string when nothing is stored, which mapPreferenceToEnumRenderPerformance
     * turns into the low level.
     */
    public String getRenderPerformance() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_render_performance), "");
    }

    /**
     * Committed synchronously so the new level is on disk when this returns.
     */
    public void setRenderPerformance(String value) {
        mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_render_performance), value).commit();
    }

    /**
     * Pairs with isNeedQuit, which reads the same key with a default of false.
     */
    public void putNeedQuit(boolean isNeed) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_need_quit), isNeed);
        mSettingsEditor.apply();
    }

    public boolean isNeedQuit() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_need_quit), false);
    }

    /**
     * Empty string when no address has been saved.
     */
    public String getServerIp() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_server_ip), "");
    }

    public void putServerIp(String server) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_server_ip), server);
        mSettingsEditor.apply();
    }

    public String getFacebookUserId() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_facebook_id), "");
    }

    /**
     * Stored as given; getFacebookUserId returns an empty string when nothing was saved.
     */
    public void putFacebookUserId(String id) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_facebook_id), id);
        mSettingsEditor.apply();
    }

    /**
     * The preset value -1 means no forced camera angle; any other value counts as forced.
     */
    public boolean isUseCameraSetDisplayOrientationForced() {
        return VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1;
    }

    /**
     * A forced preset angle overrides the user's choice and makes the result false; otherwise the
     * stored flag is returned, default true.
     */
    public boolean isUseCameraSetDisplayOrientation() {
        boolean forced = isUseCameraSetDisplayOrientationForced();
        if (forced) {
            return false;
        } else {
            return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_use_camera_set_display_orientation), true);
        }
    }

    /**
     * Converts each element with toString, so numbers or nested values become their text. A
     * JSONException stops the loop and returns the elements collected before it.
     */
    private ArrayList<String> getArrayListFromJSONArray(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (int i = 0, len = jsonArray.length(); i < len; ++i) {
                list.add(jsonArray.get(i).toString());
            }
        } catch (JSONException ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        return list;
    }

    /**
     * Text that does not parse as a JSON array is logged and gives an empty list, so callers never
     * receive null.
     */
    private ArrayList<String> getArrayListFromJSONArrayString(String jsonArrStr) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrStr);
            return getArrayListFromJSONArray(jsonArray);
        } catch (JSONException ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        return list;
    }

    /**
     * Parses the stored text as a JSON object and copies each key and its getString value into a
     * map. The default empty string is not valid JSON, so with nothing stored the parse throws, is
     * logged, and an empty map is returned; a failure part way leaves the entries read so far.
     */
    public HashMap<String, String> getServerPropertyFakeValues() {
        String jsonStr = mCustomPreferences.getString(mContext.getString(R.string.pref_server_fake_property_values), "");
        HashMap<String, String> fakeValues = new HashMap<>();
        try {
            JSONObject properties = new JSONObject(jsonStr);
            Iterator<?> itr = properties.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                fakeValues.put(key, properties.getString(key));
            }
        } catch (JSONException ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        return fakeValues;
    }

    /**
     * Defaults to the text "[]", so an empty store yields an empty list rather than a parse error.
     */
    public ArrayList<String> getServersArray() {
        String jsonArrStr = mCustomPreferences.getString(mContext.getString(R.string.pref_servers_arr), "[]");
        return getArrayListFromJSONArrayString(jsonArrStr);
    }

    /**
     * Null or empty server names are ignored. A name already present writes nothing; otherwise it
     * is appended and the whole list is written back as a new JSON array, keeping insertion order.
     * For example stored ["a"] plus "b" gives ["a","b"], and adding "a" again changes nothing.
     */
    public void addToServersArray(String server) {
        if (server == null || server.length() == 0)
            return;
        ArrayList<String> serversArr = getServersArray();
        if (!serversArr.contains(server)) {
            serversArr.add(server);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < serversArr.size(); ++i) {
                jsonArray.put(serversArr.get(i));
            }
            mSettingsEditor.putString(mContext.getString(R.string.pref_servers_arr), jsonArray.toString());
            mSettingsEditor.apply();
        }
    }

    /**
     * Null or empty names are ignored; a listed name has its first occurrence removed and the
     * shortened list is written back whole, while an unknown name writes nothing.
     */
    public void deleteFromServersArray(String server) {
        if (server == null || server.length() == 0)
            return;
        ArrayList<String> serversArr = getServersArray();
        if (serversArr.contains(server)) {
            serversArr.remove(server);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < serversArr.size(); ++i) {
                jsonArray.put(serversArr.get(i));
            }
            mSettingsEditor.putString(mContext.getString(R.string.pref_servers_arr), jsonArray.toString());
            mSettingsEditor.apply();
        }
    }

    /**
     * Pairs with getLastServerConnectionError, which returns 0 when nothing was stored.
     */
    public void putLastServerConnectionError(int error) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_server_error), error);
        mSettingsEditor.apply();
    }

    public int getLastServerConnectionError() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_server_error), 0);
    }

    public void putDontShowDialog(boolean show) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.server_dont_show_dialog), show);
        mSettingsEditor.apply();
    }

    /**
     * Default true; putDontShowDialog stores whatever boolean it is given under the same key.
     */
    public boolean getDontShowDialog() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.server_dont_show_dialog), true);
    }

    /**
     * Keeps a duplicate-free JSON list of used accounts: null or empty input is ignored, a known
     * account writes nothing, and a new one is appended and the list rewritten whole.
     */
    public void putUsedGoogleAccount(String account) {
        if (account == null || account.length() == 0)
            return;
        ArrayList<String> accountsArr = getUsedGoogleAccounts();
        if (!accountsArr.contains(account)) {
            accountsArr.add(account);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < accountsArr.size(); ++i) {
                jsonArray.put(accountsArr.get(i));
            }
            mSettingsEditor.putString(mContext.getString(R.string.pref_used_google_accounts), jsonArray.toString());
            mSettingsEditor.apply();
        }
    }

    /**
     * Same "[]" default and parse fallback as getServersArray, so an unreadable list reads as
     * empty.
     */
    private ArrayList<String> getUsedGoogleAccounts() {
        String jsonArrStr = mCustomPreferences.getString(mContext.getString(R.string.pref_used_google_accounts), "[]");
        return getArrayListFromJSONArrayString(jsonArrStr);
    }

    /**
     * Every element must be a JSON object: any element that is not makes the cast throw, which is
     * caught by the broad handler and leaves the objects read so far; unparsable text yields an
     * empty list.
     */
    private ArrayList<JSONObject> getServersLogins() {
        String jsonArrStr = mCustomPreferences.getString(mContext.getString(R.string.pref_servers_logins_arr), "[]");
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrStr);
            for (int i = 0, len = jsonArray.length(); i < len; ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                list.add(jsonObject);
            }
        } catch (Exception ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        return list;
    }

    /**
     * Each entry is an object with "server" and "login" fields. The first entry whose server
     * matches has its login replaced and the list is saved; if none matches, a new entry is
     * appended and saved. An entry lacking a "server" field makes getString throw, which ends the
     * scan and also leads to appending. The list is saved via ArrayList.toString, which joins the
     * objects' JSON text between brackets and so stays readable as a JSON array, for example
     * [{"server":"s1","login":"u1"}].
     */
    public void addToServersLoginsArray(String server, String login) {
        if (server == null || server.length() == 0)
            return;
        ArrayList<JSONObject> serversLoginsArr = getServersLogins();
        try {
            for (int i = 0; i < serversLoginsArr.size(); ++i) {
                JSONObject jsonObject = serversLoginsArr.get(i);
                if (jsonObject.getString("server").equals(server)) {
                    jsonObject.put("login", login);
                    mSettingsEditor.putString(mContext.getString(R.string.pref_servers_logins_arr), serversLoginsArr.toString());
                    mSettingsEditor.apply();
                    return;
                }
            }
        } catch (Exception ignored) {
            AppLogger.printStackTraceI(ignored);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("server", server);
            jsonObject.put("login", login);
            serversLoginsArr.add(jsonObject);
            mSettingsEditor.putString(mContext.getString(R.string.pref_servers_logins_arr), serversLoginsArr.toString());
            mSettingsEditor.apply();
        } catch (JSONException ignored) {
            AppLogger.printStackTraceI(ignored);
        }
    }

    final String CHAT_STR = "chatId";
    final String DRAFT_STR = "draftStr";
    final String DRAFT_TIME = "time";
    /**
     * A literal key rather than a string resource, so the static theme methods can use it without
     * an instance context; both changeAppTheme and changeAppTVTheme write it.
     */
    private static final String PREF_KEY_CURRENT_APP_THEME = "app_theme";
    /**
     * Fallback returned by getDownloadPath when the user has never set a download folder.
     */
    private static final String DOWNLOAD_FILES_PATH_DEFAULT = "/storage/emulated/0/Android/data/com.prilavel.videochat/files/chats";

    public boolean isShowAppStatus() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_show_notifications_status), false);
    }

    public void putShowAppStatusFlag(boolean flag) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_show_notifications_status), flag);
        mSettingsEditor.apply();
    }

    /**
     * Writes the require-status key, which isNeedToShowAppStatusByDefault reads; it is a separate
     * key from the one behind isShowAppStatus.
     */
    public void showAppStatusByDefault(boolean show) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_require_notifications_status), show);
        mSettingsEditor.apply();
    }

    public boolean isNeedToShowAppStatusByDefault() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_require_notifications_status), false);
    }

    public boolean isSyncContacts() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_contacts_sync), true);
    }

    public void putPreviousLaunchVersionName(String version) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_previous_launch_version_name), version);
        mSettingsEditor.apply();
    }

    public String getPreviousLaunchVersionName() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_previous_launch_version_name), "");
    }

    /**
     * Returns 0 when no version was ever recorded, which makes updatePreferences store the first
     * version code it sees.
     */
    private int getPreviousLaunchVersionCode() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_previous_launch_version_code), 0);
    }

    /**
     * Read with the contact-list click action's default from resources.
     */
    private String getCurrentContactsListClickAction() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_contact_list_click_action),
                mContext.getString(R.string.pr_list_defaultv_contact_list_click_action));
    }

    /**
     * Stored as a string; the literal "0" is returned when the user never changed it.
     */
    public String getAntibandingParam() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_antibanding_setting), "0");
    }

    /**
     * The four hardware codec flags below each have their own key, all defaulting to false.
     */
    public void putUseHardwareEncoded_VP8(boolean val) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_VP8), val);
        mSettingsEditor.apply();
    }

    public boolean isUseHardwareEncoded_VP8() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_VP8), false);
    }

    public void putUseHardwareEncoded_H264(boolean val) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_h264), val);
        mSettingsEditor.apply();
    }

    public boolean isUseHardwareEncoded_H264() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_h264), false);
    }

    public void putUseHardwareDecoded_VP8(boolean val) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_VP8), val);
        mSettingsEditor.apply();
    }

    public boolean isUseHardwareDecoded_VP8() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_VP8), false);
    }

    public void putUseHardwareDecoded_H264(boolean val) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_h264), val);
        mSettingsEditor.apply();
    }

    public boolean isUseHardwareDecoded_H264() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_h264), false);
    }

    /**
     * Pairs with getLogoutCause, which returns -1 when no cause was stored.
     */
    public void putLogoutCause(int error) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_logout_error), error);
        mSettingsEditor.apply();
    }

    public int getLogoutCause() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_logout_error), -1);
    }

    public boolean isRateUsPositive() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_positive_rate_us), false);
    }

    public void setRateUsPositive(boolean positive) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_positive_rate_us), positive);
        mSettingsEditor.apply();
    }

    /**
     * The key is the resource string followed by the current profile id, so each account keeps its
     * own set of visible groups; a null id would be appended as the text "null" by string
     * concatenation. Committed synchronously.
     */
    public void saveVisibleGroups(Set<String> groups) {
        String id = MyProfile.getMyId();
        String pref = mContext.getString(R.string.pref_visible_groups) + id;
        mSettingsEditor.putStringSet(pref, groups);
        mSettingsEditor.commit();
    }

    /**
     * Must run under the same profile id that saved the set, otherwise a different key is read and
     * the fresh empty default comes back.
     */
    public Set<String> getVisibleGroups() {
        String id = MyProfile.getMyId();
        String pref = mContext.getString(R.string.pref_visible_groups) + id;
        return mCustomPreferences.getStringSet(pref, new HashSet<>());
    }

    /**
     * One set of logins shared across profiles, committed synchronously.
     */
    public void saveLoginList(Set<String> logins) {
        String pref = mContext.getString(R.string.pref_saved_logins);
        mSettingsEditor.putStringSet(pref, logins);
        mSettingsEditor.commit();
    }

    public Set<String> getSavedLogins() {
        String pref = mContext.getString(R.string.pref_saved_logins);
        return mCustomPreferences.getStringSet(pref, new HashSet<>());
    }

    public boolean isRecentVisible() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_recent_visible), true);
    }

    public void setIsRecentVisible(boolean isVisible) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_recent_visible), isVisible).apply();
    }

    public boolean isSSLWarningBeenShown() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_ssl_warning_shown), false);
    }

    public void setSSLWarningShown(boolean isShown) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_ssl_warning_shown), isShown).apply();
    }

    /**
     * Pairs with getCallDurationforRating, which returns 0 when nothing was stored.
     */
    public void setCallDurationForRating(int duration) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_call_duration_for_rating), duration);
        mSettingsEditor.apply();
    }

    public int getCallDurationforRating() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_call_duration_for_rating), 0);
    }

    public boolean isIgnoreNetworkStates() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_ignore_network_states), false);
    }

    public void setIgnoreNetworkStates(boolean isIgnore) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_ignore_network_states), isIgnore);
        mSettingsEditor.apply();
    }

    /**
     * isNoBackup reads the same key with a default of true, so the flag reads as set until
     * something writes false.
     */
    public void putBackupFlag(boolean flag) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_backup_flag), flag);
        mSettingsEditor.apply();
    }

    public boolean isNoBackup() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_backup_flag), true);
    }

    /**
     * Separate key from isIgnoreNetworkStates; this one is the switch on the settings screen, that
     * one is written by setIgnoreNetworkStates.
     */
    public boolean isIgnoreNetworkFromSettings() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_ignore_network_state), false);
    }

    /**
     * Writes to the default preferences of the engine's application context, not to this
     * instance's store, so an instance built on a custom file never sees this key.
     */
    public static void changeAppTheme(boolean isDefault) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
        prefs.edit().putBoolean(PREF_KEY_CURRENT_APP_THEME, isDefault).apply();
    }

    /**
     * True, meaning the default theme, until changeAppTheme or changeAppTVTheme stores false.
     */
    public static boolean isDefaultAppTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
        return prefs.getBoolean(PREF_KEY_CURRENT_APP_THEME, true);
    }

    /**
     * Both key and defValueKey are string resource ids: the stored string, or the resource default
     * when absent, is parsed as an int, and a NumberFormatException silently yields intDefValue.
     * For example "15" gives 15, while "" gives intDefValue.
     */
    public int getEDPValue(int key, int defValueKey, int intDefValue) {
        String stringValue = mCustomPreferences.getString(mContext.getString(key), mContext.getString(defValueKey));
        int value = intDefValue;
        try {
            value = Integer.parseInt(stringValue);
        } catch (NumberFormatException ex) {
        }
        return value;
    }

    public boolean isVideoSettingsInTestMode() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_custom_video_settings), false);
    }

    /**
     * Pairs with isDefaultCodecValuesConfigured, which reads the same key with a default of false.
     */
    public void markThatDefaultCodecValuesAdded() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_encoders_default_value), true);
        mSettingsEditor.apply();
    }

    /**
     * After this call isFirstAppLaunch returns false; nothing in this class sets the flag back to
     * true.
     */
    public void firstLaunchOccurred() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_app_launch), false);
        mSettingsEditor.apply();
    }

    public boolean isFirstAppLaunch() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_app_launch), true);
    }

    /**
     * Only false is ever written, so isFirstOverlayPermissionRequest is true until this runs once.
     */
    public void firstOverlayPermissionRequest() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_overlay_request), false);
        mSettingsEditor.apply();
    }

    public boolean isFirstOverlayPermissionRequest() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_overlay_request), true);
    }

    public boolean isDefaultCodecValuesConfigured() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_encoders_default_value), false);
    }

    /**
     * Writes the very same key and store as changeAppTheme, so isDefaultAppTheme sees either
     * call's value.
     */
    public static void changeAppTVTheme(boolean isDefault) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
        prefs.edit().putBoolean(PREF_KEY_CURRENT_APP_THEME, isDefault).apply();
    }

    public void setTheme(String theme) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_theme_key), theme).commit();
    }

    public void setPrimaryColor(int color) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_theme_primary_color_key), color).commit();
    }

    /**
     * With no stored color the Primary color resource is resolved for the current context and
     * returned.
     */
    public int getPrimaryColor() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_theme_primary_color_key), ContextCompat.getColor(mContext, R.color.Primary));
    }

    /**
     * When considerSystem is set, the system-theme flag is on and the device runs Android 10 or
     * later, the night-mode bits of the current configuration pick THEME_DARK for night and
     * THEME_LIGHT for day or undefined, ignoring the stored theme. Otherwise the stored theme is
     * returned, with an empty value replaced by THEME_LIGHT.
     */
    public String getSavedTheme(boolean considerSystem) {
        String selectedTheme = mCustomPreferences.getString(mContext.getString(R.string.pref_theme_key), "");
        if (considerSystem && isSystemTheme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    selectedTheme = "THEME_LIGHT";
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    selectedTheme = "THEME_DARK";
                    break;
                default:
                    selectedTheme = "THEME_LIGHT";
                    break;
            }
        } else if (selectedTheme.equals("")) {
            selectedTheme = "THEME_LIGHT";
        }

        return selectedTheme;
    }

    public void setUseSystemTheme(boolean systemTheme) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_use_system_theme), systemTheme).commit();
    }

    /**
     * Defaults to true, so a fresh install follows the system theme in getSavedTheme on API levels
     * that support it.
     */
    public boolean isSystemTheme() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_use_system_theme), true);
    }

    /**
     * Stored and returned as opaque text; an empty string means nothing was saved.
     */
    public String getSavedColors() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_saved_colors), "");
    }

    public void saveColors(String colors) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_saved_colors), colors).commit();
    }

    public void profileImageHasSet(boolean value) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.profile_pic_has_already_set), value);
        mSettingsEditor.apply();
    }

    public boolean hasProfileImageAlreadySet() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.profile_pic_has_already_set), false);
    }

    /**
     * Written with apply; no getter for this count is present in the class.
     */
    public void saveCallsCount(int count) {
        mSettingsEditor.putInt(mContext.getString(R.string.profile_pic_saved_calls_count), count);
        mSettingsEditor.apply();
    }

    /**
     * Logs and stores the angle first, then pushes it to the video device manager, so the running
     * camera and the stored setting change together.
     */
    public void specifyExternalCameraTurnAngle(int angle) {
        DebugHelper.use().print("Specifying external camera turn angle, selected angle is = " + angle);
        mSettingsEditor.putInt(mContext.getString(R.string.pr_external_camera_turn_angle_custom), angle);
        mSettingsEditor.apply();
        VideoDeviceManager.Instance().SetExternalCameraAngle(angle);
    }

    /**
     * Falls back to the preset's forced angle, which is -1 when the preset forces none.
     */
    public int getSpecifiedExternalCameraTurnAngle() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_external_camera_turn_angle_custom), VCEngine.getDevPreset().FORCE_CAMERA_ANGLE);
    }

    public void specifyBuiltInCamera1TurnAngle(int angle) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_built_in_camera_1_turn_angle_custom), angle);
        mSettingsEditor.apply();
    }

    public int getSpecifiedBuiltInCamera1TurnAngle() {
        // 555 marks an angle that was never specified
        final int anglePref = mCustomPreferences.getInt(mContext.getString(R.string.pr_built_in_camera_1_turn_angle_custom), SettingsHoneycomb.CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED);
        // The preset's forced angle, -1 when none is forced.
        final int anglePreset = VCEngine.getDevPreset().FORCE_CAMERA_ANGLE;
        // The preset fills in only when no angle was stored and the preset forces one: nothing
        // stored with preset 90 gives 90, stored 180 gives 180, and nothing stored with preset -1
        // returns the unspecified marker itself.
        if (anglePref == SettingsHoneycomb.CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED && anglePreset != -1) {
            return anglePreset;
        } else {
            return anglePref;
        }
    }

    public void specifyBuiltInCamera2TurnAngle(int angle) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_built_in_camera_2_turn_angle_custom), angle);
        mSettingsEditor.apply();
    }

    public void setUsedUsbCameraPref(String value) {
        mSettingsEditor.putString(mContext.getString(R.string.pr_use_usb_camera), value);
        mSettingsEditor.apply();
    }

    /**
     * Defaults to the usb_camera_default resource string, which useUsbCameraPrefIsDefault compares
     * against.
     */
    public String getUsedUsbCameraPrefStringValue() {
        return mCustomPreferences.getString(mContext.getString(R.string.pr_use_usb_camera), mContext.getString(R.string.usb_camera_default));
    }

    public boolean useUsbCameraPrefIsDefault() {
        return getUsedUsbCameraPrefStringValue().equals(mContext.getString(R.string.usb_camera_default));
    }

    /**
     * True only when the stored string is exactly "1"; the default resource value or any other
     * text gives false.
     */
    public boolean useUsbCameraPref() {
        return getUsedUsbCameraPrefStringValue().equals("1");
    }

    /**
     * Stored as an int; the device preset's OBOE_API value is used when nothing was saved.
     */
    public int getOboeApiValue() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_oboe_api), VCEngine.getDevPreset().OBOE_API);
    }

    /**
     * Converts the stored or preset number with Oboe.Api.FromInt.
     */
    public Oboe.Api getOboeApi() {
        final int val = getOboeApiValue();
        return Oboe.Api.FromInt(val);
    }

    public void setOboeApiValue(int value) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_oboe_api), value);
        mSettingsEditor.apply();
    }

    /**
     * Unlike camera 1, no preset fallback applies: when nothing is stored the unspecified marker
     * from SettingsHoneycomb is returned as is.
     */
    public int getSpecifiedBuiltInCamera2TurnAngle() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_built_in_camera_2_turn_angle_custom), SettingsHoneycomb.CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED);
    }

    public void setLastUpdateFieldsTime(long currentTimeMillis) {
        mSettingsEditor.putLong(mContext.getString(R.string.pref_update_contacts_fiels_time), currentTimeMillis);
        mSettingsEditor.apply();
    }

    public long getLastUpdateFieldsTime() {
        return mCustomPreferences.getLong(mContext.getString(R.string.pref_update_contacts_fiels_time), 0L);
    }

    /**
     * Stored with apply under the user_name key and read back by getProxyUserName, default empty.
     */
    public void setProxyUser(String userName) {
        mSettingsEditor.putString(mContext.getString(R.string.user_name), userName);
        mSettingsEditor.apply();
    }

    public void setProxyPassword(String pass) {
        mSettingsEditor.putString(mContext.getString(R.string.password), pass);
        mSettingsEditor.apply();
    }

    public String getProxyUserName() {
        return mCustomPreferences.getString(mContext.getString(R.string.user_name), "");
    }

    public String getProxyPassword() {
        return mCustomPreferences.getString(mContext.getString(R.string.password), "");
    }

    /**
     * The stored set is copied into a new HashSet because the SharedPreferences contract forbids
     * changing the instance it returns. The key is then removed and applied before the enlarged
     * copy is put and applied, so the store receives a new set object; adding an id already
     * present leaves the set unchanged but still rewrites it.
     */
    public void blockChatNotifyPref(String chatId) {
        Set<String> blockedIdsSet = new HashSet<>(mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>()));
        mSettingsEditor.remove(mContext.getString(R.string.blocked_notify_chat_ids));
        mSettingsEditor.apply();
        blockedIdsSet.add(chatId);
        mSettingsEditor.putStringSet(mContext.getString(R.string.blocked_notify_chat_ids), blockedIdsSet);
        mSettingsEditor.apply();
    }

    /**
     * Fresh empty set when nothing is blocked; a stored set is the store's own instance and must
     * not be modified.
     */
    public Set<String> getNotifyBlockedChatIds() {
        return mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>());
    }

    /**
     * Does nothing unless the id is in the stored set; otherwise it follows the same copy, remove,
     * put sequence as blockChatNotifyPref, with the id removed from the copy.
     */
    public void unBlockChatNotifyPref(String id) {
        Set<String> blockedIdsSet = new HashSet<>(mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>()));
        if (blockedIdsSet.contains(id)) {
            mSettingsEditor.remove(mContext.getString(R.string.blocked_notify_chat_ids));
            mSettingsEditor.apply();
            blockedIdsSet.remove(id);
            mSettingsEditor.putStringSet(mContext.getString(R.string.blocked_notify_chat_ids), blockedIdsSet);
            mSettingsEditor.apply();
        }
    }

    /**
     * With nothing saved the default is a one-element set holding the first entry of the media
     * download values array; a saved set, even an empty one, is returned as stored.
     */
    public Set<String> getSavedMobileDownloadValues() {
        String defValue = mContext.getResources().getStringArray(R.array.arr_media_download_values)[0];
        HashSet<String> defHS = new HashSet<>();
        defHS.add(defValue);
        int key = R.string.media_download_mobile_values;
        Set<String> savedValues = mCustomPreferences.getStringSet(mContext.getString(key), defHS);
        AppLogger.i("autodownloadCheck", "getSavedMobileDownloadValues " + savedValues);
        return savedValues;
    }

    /**
     * Same default as the mobile values: a set holding the first entry of the media download
     * values array.
     */
    public Set<String> getSavedWifiDownloadValues() {
        String defValue = mContext.getResources().getStringArray(R.array.arr_media_download_values)[0];
        HashSet<String> defHS = new HashSet<>();
        defHS.add(defValue);
        int key = R.string.media_download_wifi_values;
        Set<String> savedValues = mCustomPreferences.getStringSet(mContext.getString(key), defHS);
        AppLogger.i("autodownloadCheck", "getSavedWifiDownloadValues " + savedValues);
        return savedValues;
    }

    /**
     * Unlike mobile and Wi-Fi, the roaming default is an empty set.
     */
    public Set<String> getSavedRoamingDownloadValues() {
        HashSet<String> defHS = new HashSet<>();
        int key = R.string.media_download_roaming_values;
        Set<String> savedValues = mCustomPreferences.getStringSet(mContext.getString(key), defHS);
        AppLogger.i("autodownloadCheck", "getSavedRoamingDownloadValues " + savedValues);
        return savedValues;
    }


    public void setSavedMediaDownloadMobile(Set<String> values) {
        mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_mobile_values), values).apply();
    }

    public void setSavedMediaDownloadWifi(Set<String> values) {
        mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_wifi_values), values).apply();
    }

    public void setSavedMediaDownloadRoaming(Set<String> values) {
        mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_roaming_values), values).apply();
    }

    public void setMediaDownloadEnableMobile(boolean isEnable) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_mobile), isEnable).apply();
    }

    public void setMediaDownloadEnableWifi(boolean isEnable) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_wifi), isEnable).apply();
    }

    public void setMediaDownloadEnableRoaming(boolean isEnable) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_roaming), isEnable).apply();
    }

    /**
     * Default true for mobile and Wi-Fi, while roaming below defaults to false.
     */
    public Boolean getMediaDownloadEnableMobile() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_mobile), true);
    }

    public Boolean getMediaDownloadEnableWifi() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_wifi), true);
    }

    public Boolean getMediaDownloadEnableRoaming() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_roaming), false);
    }

    public void setSavedCameraIndex(int index) {
        mSettingsEditor.putInt(mContext.getString(R.string.pr_saved_camera_index), index).apply();
    }

    /**
     * Returns -1 when no camera index has been saved.
     */
    public int getSavedCameraIndex() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pr_saved_camera_index), -1);
    }

    public void setTimeLastCheckOldFiles(long time) {
        mSettingsEditor.putLong(mContext.getString(R.string.pref_time_last_check_old_files), time);
        mSettingsEditor.apply();
    }

    /**
     * Returns 0 when no check time has ever been stored.
     */
    public long getTimeLastCheckOldFiles() {
        return mCustomPreferences.getLong(mContext.getString(R.string.pref_time_last_check_old_files), 0);
    }

    /**
     * Returns 30 days when the user never set a storage period; no setter for this key is present
     * in the class.
     */
    public int getFileStorageDaysCount() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_file_storage_days), 30);
    }

    public boolean compressImagesBeforeSending() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_compress_images_before_sending), true);
    }

    public void setCompressImagesBeforeSending(boolean compress) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_compress_images_before_sending), compress);
        mSettingsEditor.apply();
    }

    /**
     * Returns the DOWNLOAD_FILES_PATH_DEFAULT constant when no path was saved.
     */
    public String getDownloadPath() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_download_files_path), DOWNLOAD_FILES_PATH_DEFAULT);
    }

    public void setDownloadPath(String path) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_download_files_path), path);
        mSettingsEditor.commit();
    }

    public boolean isNotificationCall() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_notification_call), false);
    }

    public void setNotificationCall(boolean isNotificationCall) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_notification_call), isNotificationCall);
        mSettingsEditor.commit();
    }

    /**
     * The stored mode is used directly as an index into the titles array, so it must lie between 0
     * and the array length minus one, or an ArrayIndexOutOfBoundsException is thrown; with nothing
     * stored the default mode 1 selects the second title.
     */
    public String getBackgroundModeText() {
        int value = getBackgroundMode();
        String[] text = mContext.getResources().getStringArray(R.array.background_activity_control_titles);
        return text[value];
    }

    /**
     * Defaults to 1, which getBackgroundModeText uses as an array index.
     */
    public int getBackgroundMode() {
        return mCustomPreferences.getInt(mContext.getString(R.string.pref_background_mode), 1);
    }

    public void setBackgroundMode(int mode) {
        mSettingsEditor.putInt(mContext.getString(R.string.pref_background_mode), mode);
        mSettingsEditor.commit();
    }

    /**
     * The literal "NONE" is returned when no background has been chosen.
     */
    public String getVirtualBackground() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_virtual_background), "NONE");
    }

    public void setVirtualBackground(String path) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_virtual_background), path);
        mSettingsEditor.commit();
    }

    public boolean isFirstSplashLaunch() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_splash_launch), true);
    }

    public void firstSplashLaunchOccurred() {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_splash_launch), false);
        mSettingsEditor.apply();
    }

    /**
     * Writes the same key that isTurnMicOff reads, so the two stay in step; the parameter is
     * stored unchanged.
     */
    public void setTvIsMicrophoneOff(boolean isOn) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_turn_off_mic), isOn);
        mSettingsEditor.apply();
    }

    /**
     * Shares its key with isTurnCameraOff, so that getter returns the value written here.
     */
    public void setTvIsCameraOff(boolean isOn) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_turn_off_camera), isOn);
        mSettingsEditor.apply();
    }

    public void setCurrentTimeZone(String timeZone) {
        mSettingsEditor.putString(mContext.getString(R.string.key_current_time_zone), timeZone);
        mSettingsEditor.apply();
    }

    /**
     * A fixed time-zone id is returned when none has been stored.
     */
    public String getCurrentTimeZone() {
        return mCustomPreferences.getString(mContext.getString(R.string.key_current_time_zone), "Europe/Moscow");
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public void setIsAiModeOn(Boolean isOn) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.key_current_ai_mode), isOn);
        mSettingsEditor.apply();
    }

    public Boolean isAiModeOn() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.key_current_ai_mode), false);
    }

    public void setUseHWEncoderInConference(boolean val) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_use_codec_in_conf), val);
        mSettingsEditor.apply();
    }

    /**
     * Default false, so the hardware encoder is off in conferences until
     * setUseHWEncoderInConference stores true.
     */
    public boolean getUseHWEncoderInConference() {
        return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_use_codec_in_conf), false);
    }
}
