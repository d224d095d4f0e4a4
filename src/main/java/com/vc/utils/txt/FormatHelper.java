package com.vc.utils.txt;

import android.content.Context;

public class FormatHelper {

    public static String format(Context context, int resId, int first, int second) {
        return context.getString(resId, first, second);
    }

    /** The trimmed text as an int, or def when it is null or not a number. */
    public static int parseIntSafe(String text, int def) {
        if (text == null) return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
