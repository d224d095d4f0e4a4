/*
 * Builds names for saved media files from a type prefix, the current time to the millisecond, an
 * optional suffix and an extension taken from the source name.
 */
package com.vc.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for saved media: a prefix, the current time, a suffix and the source name's extension.
 */
public class FileName {

    public static String createForImage(String sourceName, String suffix) {
        return create("IMG_", sourceName, suffix, "jpg");
    }

    public static String createForVideo(String sourceName, String suffix) {
        return create("VID_", sourceName, suffix, "mp4");
    }

    private static String create(String prefix, String sourceName, String suffix, String defaultExt) {
        // The source extension is used only when a dot exists and is not the last character:
        // "clip.mov" gives "mov", while "clip.", "clip" or null falls back to the default.
        int dot = sourceName == null ? -1 : sourceName.lastIndexOf('.');
        String ext = dot >= 0 && dot < sourceName.length() - 1 ? sourceName.substring(dot + 1) : defaultExt;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return prefix + time + (suffix == null ? "" : suffix) + "." + ext;
    }
}
