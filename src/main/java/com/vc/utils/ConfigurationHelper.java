/*
 * Static helpers that read the current Android configuration: a one-line locale, carrier code and
 * font-scale summary, screen brightness, tablet, RTL and orientation checks, and TV detection. The
 * TV answer is cached in two static fields: isAndroidTvMode computes it once through isTV, and
 * forceAndroidTvMode overwrites it and marks the check as done. isTV gives a developer preset
 * priority over the system UI mode and may switch the app theme as a side effect, so calling it
 * can change preferences.
 */
package com.vc.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.Locale;

public class ConfigurationHelper {

    private static final char SPACE = ' ';

    private static final String FONT_SCALE = "font scale:";
    private static final String MNC = "mnc:";
    private static final String MCC = "mcc:";
    private static final String LANGUAGE = "language:";
    private static final String COUNTRY = "country:";
    /**
     * Cached TV result; meaningful only once isFirstAndroidTvCheck is false.
     */
    private static boolean isAndroidTv;
    private static boolean isFirstAndroidTvCheck = true;

    public static String getConfigurationInfo(Context context) {

        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        // Builds space-separated key/value pairs, for example "language:en country:US mcc:310
        // mnc:260 font scale:1.0".
        return new StringBuilder().append(LANGUAGE).append(locale.getLanguage()).append(SPACE).append(COUNTRY)
                .append(locale.getCountry()).append(SPACE).append(MCC).append(config.mcc).append(SPACE).append(MNC)
                .append(config.mnc).append(SPACE).append(FONT_SCALE).append(config.fontScale).toString();

    }

    public static float getScreenBrightness(Activity activity) {
        try {
            // Reads the system-wide brightness setting as an integer and widens it to float; when
            // the setting is absent the exception is logged and 0 is returned.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.printStackTraceI(e);
        }
        return 0;
    }

    public static float getScreenBrightnessChange(Activity activity) {
        // Per-window override, which Android keeps in 0..1 or as a negative value meaning no
        // override, so it uses a different scale than getScreenBrightness.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * Detects whether the current device has a large or bigger screen.
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both LARGE and XLARGE pass the comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean checkIsTabletExcludingTV(Context context) {
        return !isTV(context) && DeviceInfo.isTabletDevice();
    }



    public static boolean isRTLLayoutDirection() {
        Configuration config = VCEngine.appInfo().getAppCtx().getResources().getConfiguration();
        return config.getLayoutDirection()==View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isAndroidTvMode(Context context) {
        // The first call detects and caches the result; later calls ignore the given context.
        if (isFirstAndroidTvCheck) {
            isAndroidTv = isTV(context);
            isFirstAndroidTvCheck = false;
        }
        return isAndroidTv;
    }

    public static boolean isAndroidTvMode() {
        if (isFirstAndroidTvCheck) {
            // Returns false without caching while the engine is absent, so a later call can still
            // run the real detection.
            if(VCEngine.instance() == null){
                return false;
            }
            isAndroidTv = isTV(VCEngine.appInfo().getAppCtx());
            isFirstAndroidTvCheck = false;
        }
        return isAndroidTv;
    }

    public static int getOrientation() {
        return App.appInfo().getAppCtx().getResources().getConfiguration().orientation;
    }

    public static boolean isTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        final boolean forceTVModeBySettings = VCEngine.getDevPreset().USE_TV_MODE;
        if (forceTVModeBySettings) {
            // When the preset forces TV mode and isDefaultAppTheme() reports true,
            // changeAppTheme(false) is called before returning true.
            if (forceTVModeBySettings == PreferencesManager.isDefaultAppTheme()) {
                PreferencesManager.changeAppTheme(!forceTVModeBySettings);
            }
            return forceTVModeBySettings;
        }
        // Without the preset, TV means Lollipop or newer and a UI mode type of television.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Sets the cache directly, so later isAndroidTvMode calls return this value and never run
     * detection.
     */
    public static void forceAndroidTvMode(boolean forceTvMode){
        isAndroidTv = forceTvMode;
        isFirstAndroidTvCheck=false;
    }
}
