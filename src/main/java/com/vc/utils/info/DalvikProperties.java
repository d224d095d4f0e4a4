/*
 * Finds where the VM writes ANR stack traces by reading a system property through reflection, and
 * falls back to the default path.
 */
package com.vc.utils.info;

import com.vc.utils.log.AppLogger;

/**
 * Dalvik/ART system properties.
 */
public class DalvikProperties {
    private static final String TAG = "DalvikProperties";
    private static final String PROP_STACK_TRACE_FILE = "dalvik.vm.stack-trace-file";
    private static final String DEFAULT_ANR_FILE = "/data/anr/traces.txt";

    /** Where the VM writes ANR stack traces. */
    public static String getAnrFileName() {
        try {
            // android.os.SystemProperties is hidden from the public SDK.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            // Calls the static get(key, default), so the receiver passed to invoke is null.
            String value = (String) sp.getMethod("get", String.class, String.class)
                    .invoke(null, PROP_STACK_TRACE_FILE, DEFAULT_ANR_FILE);
            // An empty value counts as unset.
            return value == null || value.isEmpty() ? DEFAULT_ANR_FILE : value;
        } catch (Exception e) {
            // Any reflection failure falls back to the default path.
            AppLogger.w(TAG, "Can't read " + PROP_STACK_TRACE_FILE + ": " + e);
            return DEFAULT_ANR_FILE;
        }
    }
}
