/*
 * Base class for a conference overlay that floats above other apps. It tracks minimised, sharing,
 * draw-mode and preview flags for subclasses, which supply showing, hiding, touch handling and
 * video-source switching. Screen sharing is started and stopped by sending intents to
 * ScreenSharingActivity through the application context. Turning draw mode on removes the
 * conference view from the WindowManager, adds a full-screen canvas, then calls
 * showConferenceOverlayView again. Turning it off removes only the canvas.
 */
package com.vc.gui.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;

import com.vc.gui.activities.ScreenSharingActivity;
import com.vc.gui.views.OverlayConferenceActionList;
import com.vc.gui.views.OverlayConferenceView;
import com.vc.gui.views.OverlayViewCanvas;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.List;

public abstract class OverlayConferenceViewManager {

    /**
     * Static, so it is one reference shared by every subclass.
     */
    protected static OverlayConferenceViewManager instance = null;
    /**
     * Must be set before redirectToCallActivity or showCanvas, which start an activity from it and
     * pass it back to showConferenceOverlayView.
     */
    protected Activity context;

    protected OverlayConferenceView overlayConferenceView;
    protected OverlayViewCanvas overlayViewCanvas;
    protected OverlayConferenceActionList overlayActionsList;

    protected boolean isMinimized;
    protected boolean isSharing;
    protected boolean isDrawMode;
    protected boolean isPreview;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Rect videoZone;

    public abstract void showConferenceOverlayView(Activity activity);

    public abstract void setTouchListener();

    public abstract void hideConferenceOverlayView();

    /**
     * No-op by default; subclasses override it when they have an action list.
     */
    public void showConferenceActionList() {}

    public void hideConferenceActionList() {}

    public abstract void updateInVoiceList(List<String> names);

    public abstract void onScreenCaptureSwitched(boolean isSharing);

    /**
     * The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from it.
     */
    public void initiateScreenSharing() {
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), ScreenSharingActivity.class);
        intent.setAction(ScreenSharingActivity.ACTION_START_SHARING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    public void stopScreenSharing() {
        // Removes the drawing canvas first, so no canvas window stays on screen once sharing
        // stops.
        hideCanvas();
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), ScreenSharingActivity.class);
        intent.setAction(ScreenSharingActivity.ACTION_STOP_SHARING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT brings an existing call activity forward instead of stacking a new one. The
     * "overlay" extra is 1 for a conference and 0 otherwise.
     */
    public void redirectToCallActivity(boolean isConference) {
        Intent intentCall = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        intentCall.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (isConference)
            intentCall.putExtra("overlay", 1);
        else
            intentCall.putExtra("overlay", 0);
        context.startActivity(intentCall);
    }

    public boolean isMinimized() {
        return isMinimized;
    }

    public void setMinimized(boolean minimized) {
        isMinimized = minimized;
    }

    public boolean isSharing() {
        return isSharing;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public boolean isDrawMode() {
        return isDrawMode;
    }

    /**
     * Falls back to BRUSH_1 while no canvas exists, so a picker can show a selection even outside
     * draw mode.
     */
    public OverlayViewCanvasBrushColorConfig getCurrentColorConfig() {
        return overlayViewCanvas != null ? overlayViewCanvas.getColorConfig() : OverlayViewCanvasBrushColorConfig.BRUSH_1;
    }

    public OverlayViewCanvasBrushSizeConfig getCurrentSizeConfig() {
        return overlayViewCanvas != null ? overlayViewCanvas.getSizeConfig() : OverlayViewCanvasBrushSizeConfig.BRUSH_1;
    }

    /**
     * Assumes a canvas exists, that is, draw mode is on; with no canvas this dereferences null.
     */
    public void setCurrentColorConfig(OverlayViewCanvasBrushColorConfig config) {
        overlayViewCanvas.setColorConfig(config);
    }

    public void setCurrentSizeConfig(OverlayViewCanvasBrushSizeConfig size) {
        overlayViewCanvas.setSizeConfig(size);
    }

    /**
     * The flag is stored before the canvas is shown or hidden, so code reached from showCanvas
     * already sees the new value.
     */
    public void setDrawMode(boolean isDrawMode) {
        this.isDrawMode = isDrawMode;
        if (isDrawMode)
            showCanvas();
        else
            hideCanvas();
    }

    public boolean isPreview() {
        return isPreview;
    }

    /**
     * isPreview starts false, so the first call switches to preview and the next back to GFX.
     */
    public void switchVideoSource() {
        isPreview = !isPreview;
        AppLogger.d("calculate_size", "switch preview; isPreview: " + isPreview);
        if (isPreview)
            switchToPreview();
        else
            switchToGFX();
    }

    public abstract void switchToPreview();

    public abstract void switchToGFX();

    public void showCanvas() {
        // Does nothing when there is no conference view or a canvas is already shown, so repeated
        // calls never add a second canvas.
        if (overlayConferenceView == null || overlayViewCanvas != null)
            return;
        WindowManager windowManager = (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE);
        // The conference view is removed, paused and dropped here; showConferenceOverlayView is
        // called again only after the canvas window has been added.
        windowManager.removeView(overlayConferenceView);
        overlayConferenceView.onPause();
        overlayConferenceView = null;
        overlayViewCanvas = new OverlayViewCanvas(VCEngine.appInfo().getAppCtx());
        int LAYOUT_FLAG;
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Full screen and translucent so the content below stays visible; FLAG_NOT_FOCUSABLE keeps
        // key input away from this window.
        WindowManager.LayoutParams paramsG = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(overlayViewCanvas, paramsG);
        showConferenceOverlayView(context);
    }

    public void clearCanvas() {
        if (overlayViewCanvas != null) {
            overlayViewCanvas.clear();
        }
    }

    public void hideCanvas() {
        // Clearing the field lets a later showCanvas add a new canvas; the conference view is not
        // touched here.
        if (overlayViewCanvas != null) {
            WindowManager windowManager = (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlayViewCanvas);
            overlayViewCanvas = null;
        }
    }

    public Rect getVideoZone() {
        return videoZone;
    }

    public void setVideoZone(Rect rect) {
        this.videoZone = rect;
    }

}
