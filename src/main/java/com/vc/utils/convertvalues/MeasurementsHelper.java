/*
 * Converts dp values and dimension resources to pixels, using the application context's resources
 * unless a context is passed in.
 */
package com.vc.utils.convertvalues;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.vc.model.VCEngine;

/**
 * dp and dimension resources to pixels.
 */
public class MeasurementsHelper {

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 1 dp at density 1.5 gives 2 px.
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    /** dp to px for the given density in dpi (e.g. DisplayMetrics.DENSITY_HIGH). */
    public static int dpToPx(int dp, int densityDpi) {
        // DENSITY_DEFAULT is 160, so 10 dp at DENSITY_HIGH (240) gives 15 px.
        return Math.round(dp * (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int dimenToPx(int dimenId) {
        // getDimensionPixelSize rounds, and it keeps any nonzero size at 1 px or more.
        return resources().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimension(int dimenId) {
        // The cast truncates: 2.7 px gives 2, where dimenToPx would give 3.
        return (int) resources().getDimension(dimenId);
    }

    private static Resources resources() {
        return VCEngine.appInfo().getAppCtx().getResources();
    }
}
