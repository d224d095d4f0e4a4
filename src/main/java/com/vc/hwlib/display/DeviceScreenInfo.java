/*
 * Reports facts about the device's default display for other code: it builds diagnostic text,
 * checks whether the screen is small, reads the physical size and maps rotation codes to degrees.
 * Every query reaches the display through the application context from VCEngine, via
 * getDefaultDisplay and getDisplayMetrics. getRialSize hands off to a RealScreenSize
 * implementation that a static block picks once, by SDK level, when the class loads. getFullInfo
 * joins the metrics size, the real size, the density and the getScreenInfo text into an immutable
 * DisplayInfo snapshot.
 */
package com.vc.hwlib.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.lang.reflect.Method;

public class DeviceScreenInfo {

    /**
     * Each constant holds its angle in degrees, which toInt returns.
     */
    public static enum ScreenRotation {
        /*
         * The screen is used at its default orientation.
         */
        DEG0(0),
        /**
         * The screen is rotated 90 degrees.
         */
        DEG90(90),
        /**
         * The screen is rotated 180 degrees.
         */
        DEG180(180),
        /**
         * The screen is rotated 270 degrees.
         */
        DEG270(270);

        private final int value;

        private ScreenRotation(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * @return current rotation of screen - {@link ScreenRotation}
         */
        public static ScreenRotation getCurrentScreenRotation() {
            ScreenRotation sr = DEG0;
            // The rotation is read fresh on each call; a code outside the four Surface constants
            // matches no case and leaves the DEG0 default.
            final int rotation = ((WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    sr = DEG0;
                    break;
                case Surface.ROTATION_90:
                    sr = DEG90;
                    break;
                case Surface.ROTATION_180:
                    sr = DEG180;

                    break;
                case Surface.ROTATION_270:
                    sr = DEG270;
                    break;
            }
            return sr;
        }

        /**
         * @param deg - min value 0, max value 270
         * @return {@link ScreenRotation} by int value
         */
        public static ScreenRotation valueOf(int deg) {
            // A linear scan over the four constants; any degree other than 0, 90, 180 or 270, for
            // example 45, falls through to DEG0.
            for (ScreenRotation val : ScreenRotation.values())
                if (val.toInt() == deg)
                    return val;

            return DEG0;
        }
    }

    private static final String TAG = DeviceScreenInfo.class.getSimpleName();
    /**
     * Each entry is a name, then width and height in dp, so "large" is 640 by 480 dp; only
     * getAllScreenSizesInPixels reads this table.
     */
    private static final ScreenSize[] screenSizeArr = { new ScreenSize("small", 426, 320), new ScreenSize("normal", 470, 320),
            new ScreenSize("large", 640, 480), new ScreenSize("xlarge", 960, 720) };
    public static final int ANGLE_0 = 0;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_180 = 180;
    public static final int ANGLE_270 = 270;

    /**
     * isSmallScreenHeight compares this against the screen height divided by dpToPx(100).
     */
    private static final float SMALL_SCREEN_HEIGHT_FACTOR = 4.0f;

    /**
     * The lint suppression is there because some of these density constants are newer than the
     * minimum API level; the array is public and not final, so other code can change it.
     */
    @SuppressLint("InlinedApi")
    public static ScreenDensity[] SCREEN_DENSITIES = { new ScreenDensity("ldpi", DisplayMetrics.DENSITY_LOW), new ScreenDensity("mdpi", DisplayMetrics.DENSITY_MEDIUM),
            new ScreenDensity("tvdpi", DisplayMetrics.DENSITY_TV), new ScreenDensity("hdpi", DisplayMetrics.DENSITY_HIGH), new ScreenDensity("xhdpi", DisplayMetrics.DENSITY_XHIGH),
            new ScreenDensity("xxhdpi", DisplayMetrics.DENSITY_XXHIGH), new ScreenDensity("xxxhdpi", DisplayMetrics.DENSITY_XXXHIGH) };

    /**
     * For each size class it writes a header line with the dp dimensions, then one tab-indented
     * line per density giving both sides converted with dpToPx(dp, density). The four sizes and
     * seven densities give 4 header lines and 28 pixel lines.
     */
    public static String getAllScreenSizesInPixels() {
        StringBuilder sb = new StringBuilder();
        for (int ind = 0; ind < screenSizeArr.length; ind++) {
            sb.append(screenSizeArr[ind].name).append(" ").append(screenSizeArr[ind].widthInDp).append("dp").append(" X ").append(screenSizeArr[ind].heightInDp).append("dp").append("\n");
            for (int density = 0; density < SCREEN_DENSITIES.length; density++) {
                sb.append("\t").append(SCREEN_DENSITIES[density].name).append(" ")
                        .append(MeasurementsHelper.dpToPx(screenSizeArr[ind].widthInDp, SCREEN_DENSITIES[density].density)).append("px").append(" X ")
                        .append(MeasurementsHelper.dpToPx(screenSizeArr[ind].heightInDp, SCREEN_DENSITIES[density].density)).append("px").append("\n");
            }
        }
        return sb.toString();
    }

    private static class ScreenSize {
        public final String name;
        public final int widthInDp;
        public final int heightInDp;

        public ScreenSize(String name, int width, int height) {
            this.name = name;
            this.widthInDp = width;
            this.heightInDp = height;
        }
    }

    public static class ScreenDensity {
        public final String name;
        public final int density;

        public ScreenDensity(String name, int density) {
            this.name = name;
            this.density = density;
        }
    }

    public static String getScreenInfo() {
        final DisplayMetrics dm = getDisplayMetrics();
        final Configuration configuration = VCEngine.appInfo().getAppCtx().getResources().getConfiguration();
        final StringBuilder sb = new StringBuilder();
        // screenLayout is masked with SCREENLAYOUT_SIZE_MASK, so the logged value is only the
        // size-class bits and not the other layout flags.
        sb.append("screen layout = ").append(configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK).append(" xdpi = ").append(dm.xdpi).append(" ydpi = ").append(dm.ydpi)
                .append(" densityDpi = ").append(dm.densityDpi).append(" scaledDensity = ").append(dm.scaledDensity).append(" density = ").append(dm.density).append(" heightPixels=")
                .append(dm.heightPixels).append(" widthPixels=").append(dm.widthPixels).append(" configuration = ").append(configuration);
        return sb.toString();
    }

    public static boolean isSmallScreenHeight() {
        final DisplayMetrics dm = getDisplayMetrics();
        final int screenHeigh = dm.heightPixels;
        final int screenWidth = dm.widthPixels;
        // If either dimension is zero or negative, the method returns false without logging.
        if (screenHeigh > 0 && screenWidth > 0) {
            // For example, a height of 720 px with dpToPx(100) returning 200 gives 3.6, which is
            // below 4, so the method returns true; 1280 px gives 6.4 and returns false.
            float relativeHeight = (float) screenHeigh / MeasurementsHelper.dpToPx(100);
            AppLogger.i(TAG, "relativeHeight = " + relativeHeight + " " + getScreenInfo());
            return relativeHeight < SMALL_SCREEN_HEIGHT_FACTOR;
        }
        return false;
    }

    interface RealScreenSize {
        Point getRealSize();
    }

    private static RealScreenSize GET_REAL_SIZE_IMPL;
    static {
        // The choice is made once per process. JELLY_BEAN_MR1 and later use RealScreenSize17,
        // HONEYCOMB through the release before it use reflection, and older releases fall back to
        // the metrics size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            GET_REAL_SIZE_IMPL = new RealScreenSize17();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            GET_REAL_SIZE_IMPL = new RealScreenSize11();
        else
            GET_REAL_SIZE_IMPL = new RealScreenSizeImpl();
    }

    public static Point getRialSize() {
        return GET_REAL_SIZE_IMPL.getRealSize();
    }

    public static boolean isSmallScreen(int sw) {
        Point size = getRialSize();
        // Taking the shorter side makes the result independent of orientation; for example,
        // 1280x720 with sw 600 compares 720 against dpToPx(600).
        return Math.min(size.x, size.y) < MeasurementsHelper.dpToPx(sw);
    }

    private static class RealScreenSize11 implements RealScreenSize {
        @Override
        public Point getRealSize() {
            int width = 0, height = 0;
            final Display display = getDefaultDisplay();
            try {
                // Both methods are looked up by reflection. Any exception is swallowed, so a
                // dimension that was not read stays 0 and the result can be (0,0) or have only the
                // width filled in.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception ignored) {
            }
            return new Point(width, height);
        }
    }

    private static class RealScreenSizeImpl implements RealScreenSize {
        @Override
        public Point getRealSize() {
            final DisplayMetrics dm = getDisplayMetrics();
            return new Point(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Immutable snapshot built by getFullInfo; the two size strings have the form "widthxheight".
     */
    public static final class DisplayInfo {

        public final int widthPixels;
        public final int heightPixels;
        public final int realWidthPixels;
        public final int realHeightPixels;
        public final String displaySize;
        public final String displayRealSize;
        public final String displayFullInfo;
        public final boolean screeSizeEquals;
        public final int densityDpi;

        public DisplayInfo(int widthPixels, int heightPixels, int realWidthPixels, int realHeightPixels, int densityDpi, String displayFullInfo) {
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.realWidthPixels = realWidthPixels;
            this.realHeightPixels = realHeightPixels;
            this.densityDpi = densityDpi;
            this.displayFullInfo = displayFullInfo;
            // One buffer serves both strings; setLength(0) empties it after the first string is
            // taken.
            final StringBuffer sb = new StringBuffer();
            sb.append(widthPixels).append('x').append(heightPixels);
            this.displaySize = sb.toString();
            sb.setLength(0);
            sb.append(realWidthPixels).append('x').append(realHeightPixels);
            this.displayRealSize = sb.toString();
            // Both strings are made from ints in the same format, so they are equal exactly when
            // both dimensions match; for example, 1080x1794 against 1080x1920 gives false.
            screeSizeEquals = displaySize.equals(displayRealSize);
        }
    }

    public static DisplayInfo getFullInfo() {
        final DisplayMetrics dm = getDisplayMetrics();
        final Point p = getRialSize();
        return new DisplayInfo(dm.widthPixels, dm.heightPixels, p.x, p.y, dm.densityDpi, getScreenInfo());
    }

    /**
     * A new DisplayMetrics is created and filled on every call, so callers never share an
     * instance.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static Display getDefaultDisplay() {
        return ((WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Unlike ScreenRotation, which falls back to 0, this maps any code it does not recognise to
     * ANGLE_270 through the shared default branch.
     */
    public static int OrientationToAngle(int orientation) {
        int m_OrientationAngle;
        switch (orientation) {
            case Surface.ROTATION_0:
                m_OrientationAngle = ANGLE_0;
                break;
            case Surface.ROTATION_90:
                m_OrientationAngle = ANGLE_90;
                break;
            case Surface.ROTATION_180:
                m_OrientationAngle = ANGLE_180;
                break;
            case Surface.ROTATION_270:
            default:
                m_OrientationAngle = ANGLE_270;
        }
        return m_OrientationAngle;
    }
}
