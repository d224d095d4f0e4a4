/*
 * Keeps crash details in their own preferences file, opened through the PreferencesManager
 * constructor. Each key is a string resource looked up through mContext on every call. Each put
 * method writes one value and applies the edit at once. Each getter reads back with its own
 * fallback: an empty string, a PackageHelper version name, or null.
 */
package com.vc.data.preference;

import android.content.Context;

import com.prilavel.media.R;
import com.vc.utils.PackageHelper;

public class CrashInfoPreferencesManager extends PreferencesManager {
    private static final String PREFERENCES_FILE_NAME = "crash_info";
    /**
     * Passed to the superclass with the file name; Context.MODE_MULTI_PROCESS lets values written
     * by one process be seen when another process reads the file.
     */
    private static final int PREFERENCES_FILE_MODE = Context.MODE_MULTI_PROCESS;

    public CrashInfoPreferencesManager(Context context) {
        super(context, PREFERENCES_FILE_NAME, PREFERENCES_FILE_MODE);
    }

    public String getLastJniFailureString() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_jni_uncaught_exception_line), "");
    }

    public void putCrashReportVersionName(String version) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_crash_report_version_name), version);
        mSettingsEditor.apply();
    }

    public void putCrashReportStackTrace(String stackTrace) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_crash_report_stack_trace), stackTrace);
        mSettingsEditor.apply();
    }

    public String getCrashReportStackTrace() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_crash_report_stack_trace), "");
    }

    public String getCrashReportVersionName() {
        // Unlike the other getters, an unset key yields whatever PackageHelper reports for this
        // context, not an empty string.
        return mCustomPreferences.getString(mContext.getString(R.string.pref_crash_report_version_name), PackageHelper.getVersionName(mContext, true));
    }

    public void putLastSentCrashReportName(String crashReportName) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_last_sent_crash_report_name), crashReportName);
        mSettingsEditor.apply();
    }

    public String getLastSentCrashReportName() {
        // Null rather than empty marks that no report name has been stored yet.
        return mCustomPreferences.getString(mContext.getString(R.string.pref_last_sent_crash_report_name), null);
    }

    public void putCrashReportNativeVersionName(String version) {
        mSettingsEditor.putString(mContext.getString(R.string.pref_crash_report_native_version_name), version);
        mSettingsEditor.apply();
    }

    public String getCrashReportNativeVersionName() {
        return mCustomPreferences.getString(mContext.getString(R.string.pref_crash_report_native_version_name), "");
    }

    public void possibleAbiIncompatibilityStateChecking(boolean state) {
        mSettingsEditor.putBoolean(mContext.getString(R.string.is_possible_abi_incompability_occurred), state);
        mSettingsEditor.apply();
    }
}
