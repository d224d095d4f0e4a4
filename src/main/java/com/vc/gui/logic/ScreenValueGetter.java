/*
 * Answers display questions from a Context or a WindowManager. getDisplay fetches the default
 * display through DisplayManager. The width and height getters share getRealMetrics, which fills a
 * fresh DisplayMetrics from the window manager's default display.
 */
package com.vc.gui.logic;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Reads the real size of the default display, system bars included.
 */
public class ScreenValueGetter {

    public static Display getDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return getRealMetrics(windowManager).widthPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return getRealMetrics(windowManager).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical size, not the area left after system
        // decorations; for example, the height includes the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
