package com.vc.data;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Icon of a social network given by its link. Nothing downloads the links, so there is no bitmap.
 */
public class WebIcon {
    private final String mUrl;

    public WebIcon(String url) {
        mUrl = url;
    }

    /**
     * The first icon of the list, or null for an empty list.
     */
    public static WebIcon getAppropriateIcon(List<WebIcon> icons) {
        return icons == null || icons.isEmpty() ? null : icons.get(0);
    }

    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
