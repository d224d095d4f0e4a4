/*
 * Tells whether the running Android API level is at least Honeycomb, Lollipop or Oreo, by
 * comparing Build.VERSION.SDK_INT with each version code.
 */
package com.vc.utils;

import android.os.Build;

public class OsVersionInfo {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasLolliPop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
