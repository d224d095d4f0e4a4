package com.vc.utils.log;

import android.util.Log;

/**
 * App-wide logging through android.util.Log. Verbose, debug, info and stack traces at info level
 * are printed only while PRINT_LOG is on; warnings and errors are always printed.
 */
public class AppLogger {
    public static boolean PRINT_LOG = false;

    public static void v(String tag, String msg) {
        if (PRINT_LOG) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (PRINT_LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (PRINT_LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void printStackTraceI(Throwable tr) {
        if (PRINT_LOG) Log.i(tagOf(tr), Log.getStackTraceString(tr));
    }

    public static void printStackTraceE(Throwable tr) {
        Log.e(tagOf(tr), Log.getStackTraceString(tr));
    }

    private static String tagOf(Throwable tr) {
        return tr == null ? "AppLogger" : tr.getClass().getSimpleName();
    }
}
