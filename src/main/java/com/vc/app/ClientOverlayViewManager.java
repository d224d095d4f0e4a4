/*
 * Shows a square view in the top-end corner above other apps while screen capture is on, and
 * removes it when capture stops. onScreenCaptureSwitched records the sharing state and then shows
 * or hides the view. Showing adds the view through the system window manager and attaches a click
 * listener that returns to the call screen, passing whether the call is a group call. The
 * inherited fields instance, context and overlayConferenceView carry state between these calls.
 */
package com.vc.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.vc.gui.logic.OverlayConferenceViewManager;
import com.vc.gui.views.OverlayConferenceView;
import com.vc.model.VCEngine;

import java.util.List;

/**
 * The floating conference window shown over other apps while the screen is shared; a tap on it
 * returns to the call screen.
 */
public class ClientOverlayViewManager extends OverlayConferenceViewManager {
    private static final int OVERLAY_SIZE_DP = 160;

    /**
     * Package-private; GuiCompatibilityHelper creates it on first request, and the constructor
     * stores it as the inherited instance.
     */
    ClientOverlayViewManager() {
        instance = this;
    }

    @Override
    public void showConferenceOverlayView(Activity activity) {
        // Keeps the last non-null activity, so a later call with null, such as from
        // onScreenCaptureSwitched, reuses it.
        if (activity != null)
            context = activity;
        Context appCtx = VCEngine.appInfo().getAppCtx();
        // Allows at most one view at a time; without the overlay permission nothing is shown and
        // no error is raised.
        if (overlayConferenceView != null || !Settings.canDrawOverlays(appCtx))
            return;
        overlayConferenceView = new OverlayConferenceView(appCtx);
        // For example, at a density of 2.0 the 160 dp side becomes 320 px.
        int size = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(OVERLAY_SIZE_DP);
        // The window type follows the API level: application overlay from Android O on, system
        // alert before it. The not-focusable flag leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager().addView(overlayConferenceView, params);
        setTouchListener();
    }

    @Override
    public void setTouchListener() {
        if (overlayConferenceView != null)
            overlayConferenceView.setOnClickListener(v -> redirectToCallActivity(
                    VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall()));
    }

    @Override
    public void hideConferenceOverlayView() {
        // The canvas is hidden even when no view exists.
        hideCanvas();
        if (overlayConferenceView == null)
            return;
        // The view is removed from the window before the field is cleared, so the next show can
        // add a fresh view.
        windowManager().removeView(overlayConferenceView);
        overlayConferenceView.onPause();
        overlayConferenceView = null;
    }

    /** The window shows video only, no list of speakers. */
    @Override
    public void updateInVoiceList(List<String> names) {
    }

    @Override
    public void onScreenCaptureSwitched(boolean isSharing) {
        setSharing(isSharing);
        if (isSharing)
            showConferenceOverlayView(context);
        else
            hideConferenceOverlayView();
    }

    /** The window always shows the conference's video; there is no self-view to switch to. */
    @Override
    public void switchToPreview() {
    }

    @Override
    public void switchToGFX() {
    }

    private static WindowManager windowManager() {
        return (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE);
    }
}
