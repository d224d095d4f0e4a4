/*
 * Reads facts about installed packages through PackageManager: this app's version name and code,
 * whether this build carries a given app name, whether a companion store app can be launched, and
 * whether a given launcher is the default home activity. The version lookups log a missing package
 * and fall back to an empty string or 0.
 */
package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class PackageHelper {

    public static final String CAMERA_SETTING_VB_025_PACKAGE = "com.vhd.camerasetting";
    public static final String APP_STORE_PACKAGE_NAME = "com.prilavel.trueconfappstore";

    /**
     * With verInFull false, the name is cut just before its third dot, so "5.2.1.1234" becomes
     * "5.2.1". Names with fewer than three dots come back whole.
     */
    public static String getVersionName(Context ctx, boolean verInFull) {
        String version = "";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pInfo.versionName;
            if (!verInFull) {
                int machineDots = 0;
                for (int idx = 0; idx < version.length(); ++idx) {
                    if (version.charAt(idx) == '.') {
                        ++machineDots;
                        if (machineDots == 3) {
                            version = version.substring(0, idx);
                            break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.printStackTraceI(e);
        }
        return version;
    }

    public static int getVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.printStackTraceI(e);
        }
        return version;
    }

    /**
     * True when the app name reported by VCEngine equals the app_conferendo string resource
     * exactly.
     */
    public static boolean isConferendo(Context ctx){
        return ctx.getResources()
                .getString(R.string.app_conferendo)
                .equals(VCEngine.appInfo().getAppName()
                );
    }

    /**
     * Only checks that the package has a launchable entry activity. An installed package without
     * one counts as absent.
     */
    public static boolean isAppStoreInstalled() {

        PackageManager pm = VCEngine.appInfo().getAppCtx().getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(APP_STORE_PACKAGE_NAME);
        return i != null;
    }

    public static boolean isPrilaVelLauncherInstalledAndDefault() {

        String launcherPackageName = "com.prilavel.launcher";

        PackageManager pm = VCEngine.appInfo().getAppCtx().getPackageManager();

        //Check default HOME
        Intent intentCheckHomeApps = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits resolution to the default home activity. The package check
        // uses contains rather than equals, so any package name that includes the launcher string
        // also matches.
        ResolveInfo resolveInfoDefault = pm.resolveActivity(intentCheckHomeApps, PackageManager.MATCH_DEFAULT_ONLY);
        if ((resolveInfoDefault != null) && resolveInfoDefault.activityInfo.packageName
                .contains(launcherPackageName)) return true;

        return false;
    }
}
