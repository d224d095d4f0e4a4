/*
 * Clips a RelativeLayout's drawing to a rounded rectangle. initClipRadius converts 20 dp to pixels
 * for the display, adjustRadius scales that default by the ratio of actualHeight to viewHeight,
 * and onDraw applies the result. The radius and path are static, so every instance draws with the
 * last radius set, while the enabled flag is per instance.
 */
package com.vc.gui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {

	private static final int RADIUS_IN_DP = 20;
	/**
	 * Starts at the raw dp number, used as pixels until adjustRadius runs.
	 */
	private static int RADIUS_IN_PIXELS = RADIUS_IN_DP;
	private static int RADIUS_IN_PIXELS_DEFAULT = RADIUS_IN_DP;
	private static final Path clipPath = new Path();
	private boolean isEnabled = true;

	public RoundedRelativeLayout(Context context) {
		super(context);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public void initClipRadius(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float logicalDensity = metrics.density;
		RADIUS_IN_PIXELS_DEFAULT = (int) Math.ceil(RADIUS_IN_DP * logicalDensity);
	}

	public void adjustRadius(float viewHeight, float actualHeight) {
		if (!isEnabled) {
			return;
		}
		if (actualHeight <= 0.0f) {
			RADIUS_IN_PIXELS = 0;
		} else {
			// Example: default 60 px at density 3, actualHeight 500 of viewHeight 1000 gives
			// ceil(60 × 0.5) = 30 px.
			float dR = actualHeight / viewHeight;
			RADIUS_IN_PIXELS = (int) Math.ceil(RADIUS_IN_PIXELS_DEFAULT * dR);
		}
		invalidate();
	}

	public void disableRounding() {
		RADIUS_IN_PIXELS = 0;
		isEnabled = false;
		invalidate();
	}

	public void enableRounding() {
		// Does not restore the radius; it stays 0 until the next adjustRadius call.
		isEnabled = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		clipPath.addRoundRect(new RectF(canvas.getClipBounds()), RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
