/*
 * Keeps one shared instance that screens use to lay out, colour and hide the system bars.
 * enableEdgeToEdge lets the window draw behind the bars, and setWindowInsets pads the content view
 * back in from them so nothing stays hidden. setSystemUiColor and darkenSystemUi both go through
 * setBarsColor, which paints both bars one colour and chooses dark or light icons. hideSystemUI
 * hides the bars until the user swipes.
 */
package com.vc.gui.logic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Draws screens edge to edge and colours the status and navigation bars after the app theme.
 */
public class SystemUiController implements ThemeChangeListener {
    private static final SystemUiController INSTANCE = new SystemUiController();

    public static SystemUiController getInstance() {
        return INSTANCE;
    }

    public void enableEdgeToEdge(Activity activity) {
        // With false the window no longer fits system windows, so content lies under the bars
        // until insets are applied.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /**
     * Pads the content by the system bars and the keyboard, so nothing is drawn under them.
     */
    public void setWindowInsets(Activity activity) {
        // Looked up through the window, so no AppCompat sub-decor is installed before setContentView.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // With no content view there is nothing to pad, so no listener is set.
        if (content == null)
            return;
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, windowInsets) -> {
            // Bar and keyboard insets are combined side by side. With the keyboard open, the
            // bottom padding covers the keyboard rather than only the navigation bar.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            // Returning CONSUMED keeps child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void setSystemUiColor(Activity activity) {
        // Light-appearance bars draw dark icons, so on a light theme the icons stay readable over
        // the background colour.
        setBarsColor(activity, getBackgroundColor(), ThemeHelper.isLightTheme(false));
    }

    public void darkenSystemUi(Activity activity) {
        // Black bars with light icons.
        setBarsColor(activity, Color.BLACK, false);
    }

    public void hideSystemUI(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            // Hidden bars reappear briefly on a swipe from the screen edge, then hide again.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    private void setBarsColor(Activity activity, int color, boolean lightBars) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // When the controller is null, only the bar colours are set and the icon appearance stays
        // as it was.
        if (controller != null) {
            controller.setAppearanceLightStatusBars(lightBars);
            controller.setAppearanceLightNavigationBars(lightBars);
        }
    }
}
