package com.vc.utils.txt;

import com.vc.model.VCEngine;

public class AppName {

    /** The string resource with the app name filled in as its format argument. */
    public static String format(int resId) {
        return VCEngine.appInfo().getAppCtx().getString(resId, VCEngine.appInfo().getAppName());
    }
}
