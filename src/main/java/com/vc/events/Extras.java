/*
 * Formats the extras of an Intent or Bundle as one text line for logging. Values are shortened to
 * a fixed length.
 */
package com.vc.events;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public class Extras {
    private static final int MAX_EXTRA_TEXT_LENGTH = 50;

    public static String getAllExtras(Intent intent) {
        // A null intent yields null; a non-null intent is passed on to the Bundle overload.
        if (intent == null) return null;
        Bundle bundle = intent.getExtras();
        return getAllExtras(bundle);
    }

    public static String getAllExtras(Bundle extras) {
        if (extras == null) return null;
        Set<String> keySet = extras.keySet();
        if (keySet == null) return null;
        // Key order follows the bundle's key set iteration.
        String[] arr = keySet.toArray(new String[keySet.size()]);

        if(arr != null) {
            final String EXTRA_PREFIX = "Extra [";
            final String EXTRA_SUFFIX = "]";
            final String DELIM = " : ";
            final String COMMA = ", ";
            final String JSON_START = "[";
            final String JSON_END = "]";

            StringBuilder jsonText = new StringBuilder(JSON_START);
            String key;
            String value;

            // The first entry gets no leading comma, so the output looks like "[Extra [a : 1],
            // Extra [b : 2]]". An empty bundle gives "[]".
            if (arr.length > 0) {
                key = arr[0];
                value = getValueText(extras, key);
                jsonText.append(EXTRA_PREFIX).append(key).append(DELIM).append(value).append(EXTRA_SUFFIX);

                for (int i = 1; i < arr.length; i++) {
                    key = arr[i];
                    value = getValueText(extras, key);
                    jsonText.append(COMMA).append(EXTRA_PREFIX).append(key).append(DELIM).append(value).append(EXTRA_SUFFIX);
                }
            }
            jsonText.append(JSON_END);
            return jsonText.toString();
        }
        return null;
    }

    private static String getValueText(Bundle extras, String key) {
        String value;
        // A null value stays null, and StringBuilder appends it as the text "null".
        Object object = extras.get(key);
        if (object != null) {
            value = object.toString();
        } else
            value = null;

        // For example, a 60-character value becomes its first 50 characters followed by "...".
        if (value != null && value.length() > MAX_EXTRA_TEXT_LENGTH) {
            value = value.substring(0, MAX_EXTRA_TEXT_LENGTH) +"...";
        }
        return value;
    }
}
