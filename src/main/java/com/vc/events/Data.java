/*
 * Formats an intent as one log string: action, data and categories on the first line, then one
 * key=value line per extra. A null intent yields the text null. When there are no extras, no lines
 * are added.
 */
package com.vc.events;

import android.content.Intent;
import android.os.Bundle;

public class Data {
    /**
     * Readable dump of an intent's action, data, categories and extras for the log.
     */
    public static String dumpData(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("action=").append(intent.getAction())
                .append(" data=").append(intent.getDataString())
                .append(" categories=").append(intent.getCategories());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append("\n").append(key).append("=").append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
