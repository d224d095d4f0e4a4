/*
 * Measures a Window. Insets come from the decor view's root window insets, and width and height
 * come from the default display's metrics.
 */
package com.vc.utils;

import android.util.DisplayMetrics;
import android.view.Window;

public class WindowViewSizes {
    private final Window window;

    public WindowViewSizes(Window window) {
        this.window = window;
    }

    /**
     * getRootWindowInsets returns null until the decor view is attached, so both inset getters
     * need an attached window.
     */
    public int getTopStatusBarHeight() {
        return window.getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
    }

    public int getBottomBarHeight() {
        return window.getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();
    }

    public int getWindowHeight() {


        DisplayMetrics displayMetrics = getDisplayMetrics();


        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getWindowWidth() {
        DisplayMetrics displayMetrics = getDisplayMetrics();

        return  displayMetrics.widthPixels;
    }

    /**
     * A fresh DisplayMetrics is filled from the default display on each call, so every read
     * reflects the display's current values.
     */
    private DisplayMetrics getDisplayMetrics (){
        DisplayMetrics displayMetrics = new DisplayMetrics();

        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }
}
