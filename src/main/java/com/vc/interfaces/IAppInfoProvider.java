/*
 * Supplies the end application's context, identity, configuration, server host and helper objects,
 * and keeps two settable values, the Google login flag and the Facebook deep link; getActivity
 * maps an activity type to the class to launch.
 */
package com.vc.interfaces;

import android.content.Context;
import android.net.Uri;

import com.vc.model.ActivitySwitcher;
import com.vc.model.RunConfig;

public interface IAppInfoProvider {
    Class<?> getActivity(ActivitySwitcher.ActivityType type);

    String getAccountName();

    String getAccountType();

    Context getAppCtx();

    String getAppName();

    RunConfig getConfig();

    AppCustomizableBehavior getCustomizableLogicHelper();

    AppGuiCompatibilityHelper getGuiHelper();

    String getHost();

    String getVersionName();

    boolean isMainProcess();

    boolean isGoogleLogin();

    void setGoogleLogin(boolean is_google_login);

    Uri getFacebookDeepLink();

    void setFacebookDeepLink(Uri link);
}
