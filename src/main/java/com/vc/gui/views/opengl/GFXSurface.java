/*
 * A SurfaceView that forwards each SurfaceHolder lifecycle callback (created, changed, redraw
 * needed, destroyed) to native code. Each call is tagged with a window type and a per-instance id.
 * Subclasses set mWindowType in their constructors, after this constructor has run and before the
 * holder delivers any callback. Visibility is the only lifecycle state kept on the Java side:
 * destroy() sets GONE, show() toggles between VISIBLE and INVISIBLE, and isShown and isNotGone
 * read it back. The pixel format is set to translucent at setup and again on each create and
 * change.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.prilavel.media.R;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;

public class GFXSurface extends SurfaceView implements SurfaceHolder.Callback2 {
    private static final String TAG = GFXSurface.class.getSimpleName();

    private final ViewHelper mViewHelper = ViewHelper.getInstance();

    // Fields
    private static final boolean PRINT_TOUCH_LOG = false;
    /**
     * Window type codes sent as the first argument of every native call.
     */
    protected static final int CONFERENCE_WINDOW = 0;
    protected static final int SELFVIEW_WINDOW   = 1;
    protected static final int COMMON_WINDOW     = 2;
    // 0 - ConferenceWindow
    // 1 - SelfviewWindow
    // 2 - CommonWindow
    protected int mWindowType = CONFERENCE_WINDOW;
    protected final int mSurfaceId;
    protected String mText = "default";

    /**
     * Shared by all instances: the first surface built gets id 1, the next gets 2, and so on.
     */
    private static int sIdCounter = 1;

    /*
     * Native methods
     */
    protected native void SurfaceCreated(int windowType, int surfaceId, Surface surface);

    protected native void SurfaceDestroyed(int windowType, int surfaceId, Surface surface);

    protected native void SurfaceChanged(int windowType, int surfaceId, Surface surface, int format, int width,
            int height, boolean isLandscape);

    protected native void SurfaceRedrawNeeded(int windowType, int surfaceId, Surface surface);


    /**
     * Overridden constructor
     * @param context - context
     */
    public GFXSurface(Context context) {
        super(context);
        mSurfaceId = sIdCounter++;
        initialize(context, null);
    }

    /**
     * Overridden constructor
     * @param context - context
     * @param attrs - attributes
     */
    public GFXSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceId = sIdCounter++;
        initialize(context, attrs);
    }

    /**
     * Initialize input gfx surface
     * @param context - context
     */
    private void initialize(Context context, AttributeSet attrs) {
        parseAttrs(context, attrs);
        if (isInEditMode()) { // Don't do important stuff when in Graphical Editor
            return;
        }
        // Registers this view for the holder callbacks that drive the native calls; this is
        // skipped in edit mode, so the preview never reaches native code.
        getHolder().addCallback(this);
        if(ConfigurationHelper.isAndroidTvMode()) {
            // On Android TV the video surface does not take focus
        	setFocusable(false);
        	setFocusableInTouchMode(false);
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
		setDrawingCacheEnabled(false);
		SurfaceHolder holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	private void parseAttrs(Context context, AttributeSet attrs) {
		// Without XML attributes no Z-order flags apply; both flags default to false, and each
		// true flag is applied on its own.
		if (attrs == null) {
			return;
		}

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GFXSurface);
		boolean byZorderTop     = ta.getBoolean(R.styleable.GFXSurface_order_on_top, false);
		boolean byZorderOverlay = ta.getBoolean(R.styleable.GFXSurface_order_overlay, false);
		ta.close();

		if (byZorderTop) {
			setZOrderOnTop(true);
		}

		if (byZorderOverlay) {
			setZOrderMediaOverlay(true);
		}
	}

	/*
	 * Public methods
	 */
	public void destroy() {
		setVisibility(View.GONE);
	}

	public void show(boolean b) {
		int visibility = getVisibility();
		boolean isVisible = (visibility == View.VISIBLE);
		// Hiding a view that is not VISIBLE returns early, so hiding never turns GONE into
		// INVISIBLE; showing always sets VISIBLE, including from GONE.
		if (!b && !isVisible) {
			return; // Already hidden or destroyed
		}
		visibility = b ? View.VISIBLE : View.INVISIBLE;
		setVisibility(visibility);
	}

	/**
	 * Overrides View.isShown with a check of this view's own visibility only, ignoring ancestors
	 * and attachment.
	 */
	public boolean isShown() {
		return (getVisibility() == View.VISIBLE);
	}

	// True unless the surface is GONE
	public boolean isNotGone() {
		return (getVisibility() != GONE);
	}

	/*
	 * Overridden methods
	 */
	@Override
	public void onDraw(Canvas canvas) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		TraceHelper.printTraceMethodName();
		// Update transparency
		holder.setFormat(PixelFormat.TRANSLUCENT);
		SurfaceCreated(mWindowType, mSurfaceId, holder.getSurface());
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		TraceHelper.printTraceMethodName();
		SurfaceDestroyed(mWindowType, mSurfaceId, holder.getSurface());
	}

	protected boolean isLandscape() {
        return ConfigurationHelper.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		TraceHelper.printTraceMethodName("size:" + width + "x" + height);
		// Update transparency
		holder.setFormat(PixelFormat.TRANSLUCENT);
		// Orientation is read from the app configuration at each change, not derived from width
		// and height.
		SurfaceChanged(mWindowType, mSurfaceId, holder.getSurface(), format, width, height, isLandscape());
	}

	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		TraceHelper.printTraceMethodName();
		SurfaceRedrawNeeded(mWindowType, mSurfaceId, holder.getSurface());
	}
}
