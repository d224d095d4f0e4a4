/*
 * Draws an ImageView as a circular button: a filled body circle, a stroked border, and a
 * translucent ring that grows outward while the view is pressed, with the image drawn on top by
 * the superclass. Colors and widths come from XML attributes or setters. Radii are recomputed from
 * the view size in onSizeChanged or setBorderWidth. setPressed swaps the body paint color and
 * drives an ObjectAnimator that updates animationProgress, which onDraw adds to the ring radius.
 */
package com.vc.gui.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.prilavel.media.R;
import com.vc.utils.OsVersionInfo;

/**
 * RoundButton is a subclass of ImageView that makes itself look like a round
 * button. It supports custom border width, color and a drawable inside the
 * circle.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RoundButton extends ImageView {

	private Paint mBorderPaint;
	private int mPressedRingWidth;
	private Paint mCirclePaint;
	private Paint mFocusPaint;
	private int mBorderWidth;

	/**
	 * Current body and border colors; the setters overwrite them, and setPressed(false) restores
	 * the body paint from defaultBodyColor.
	 */
	private int defaultBodyColor = Color.BLACK;
	private int defaultBorderColor = Color.WHITE;
	/**
	 * Body color shown while pressed, recomputed by getHighlightColor each time the body color
	 * changes.
	 */
	private int pressedColor;

	private int centerY;
	private int centerX;
	private int outerRadius;
	private int pressedRingRadius;
	private int borderRadius;
	private final static int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
	private final static int PRESSED_COLOR_LIGHTUP = 10;
	private final static int PRESSED_RING_ALPHA = 75;
	private final static int DEFAULT_BORDER_WIDTH_DIP = 2;
	/**
	 * Extra radius added to the pressed ring, animated between 0 and mPressedRingWidth; the
	 * animator writes it through setAnimationProgress by property name.
	 */
	private float animationProgress;
	private ObjectAnimator pressedAnimator;

	public RoundButton(Context context) {
		super(context);
		init(context, null);
	}

	public RoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(Context context, AttributeSet attrs) {
		setFocusable(true);
		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);

		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);

		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);

		mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFocusPaint.setStyle(Paint.Style.STROKE);

		// Defaults in pixels, truncated to int: at density 2, 4 dp gives 8 px and 2 dp gives 4 px;
		// the XML attributes below may override them.
		mPressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());
		mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_WIDTH_DIP, getResources().getDisplayMetrics());

		int bodyColor = defaultBodyColor;
		int borderColor = defaultBorderColor;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
			bodyColor = a.getColor(R.styleable.RoundButton_rb_color, bodyColor);
			borderColor = a.getColor(R.styleable.RoundButton_rb_borderColor, borderColor);
			mPressedRingWidth = (int) a.getDimension(R.styleable.RoundButton_rb_pressedRingWidth, mPressedRingWidth);
			mBorderWidth = (int) a.getDimension(R.styleable.RoundButton_rb_borderWidth, mBorderWidth);
			a.recycle();
		}

		setBodyColor(bodyColor);
		setBorderColor(borderColor);

		// The ring stroke width is fixed here; setBorderWidth does not change it.
		mFocusPaint.setStrokeWidth(mPressedRingWidth);
		int pressedAnimationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		if (OsVersionInfo.hasHoneycomb()) {
			// The 0-to-0 range never plays as is: showPressedRing and hidePressedRing set the
			// range before each start.
			pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
			pressedAnimator.setDuration(pressedAnimationTime);
		}
	}

	public void setBodyColor(int color) {
		defaultBodyColor = color;
		pressedColor = getHighlightColor(color, PRESSED_COLOR_LIGHTUP);

		mCirclePaint.setColor(defaultBodyColor);
		mFocusPaint.setColor(defaultBodyColor);
		// setColor replaces the alpha too, so the ring's alpha of 75 out of 255 has to be applied
		// after it.
		mFocusPaint.setAlpha(PRESSED_RING_ALPHA);
		invalidate();
	}

	public void setBorderColor(int color) {
		defaultBorderColor = color;
		mBorderPaint.setColor(color);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		invalidate();
	}

	private int getHighlightColor(int color, int amount) {
		// Adds amount to each RGB channel, capped at 255, and keeps alpha: opaque black with 10
		// gives argb(255, 10, 10, 10), and a channel of 250 stops at 255.
		return Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + amount), Math.min(255, Color.green(color) + amount), Math.min(255, Color.blue(color) + amount));
	}

	public void setBorderWidth(int width) {
		this.mBorderWidth = width;
		mBorderPaint.setStrokeWidth(mBorderWidth);
		updateCirlclesSize();
		invalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Skips the color change while mCirclePaint is still null, which it is until init runs.
		if (mCirclePaint != null) {
			mCirclePaint.setColor(pressed ? pressedColor : defaultBodyColor);
		}
		animatePressedState(pressed);
	}

	private void animatePressedState(boolean pressed) {
		if (OsVersionInfo.hasHoneycomb()) {
			if (pressed) {
				showPressedRing();
			} else {
				hidePressedRing();
			}
		}
	}

	/**
	 * Draw order matters: at rest the ring's stroke, centered on pressedRingRadius, lies under the
	 * filled body drawn next, and as animationProgress grows it moves out past the border. Example
	 * with a 100x80 view, ring 8 px and border 4 px: outerRadius 40, body and border radius 28,
	 * ring radius 24, so the ring spans 20 to 28 at rest and 28 to 36 fully pressed.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw the pressed "ring"
		canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, mFocusPaint);

		// Draw the inner circle
		canvas.drawCircle(centerX, centerY, outerRadius - mPressedRingWidth - mBorderWidth, mCirclePaint);

		// Draw the border
		canvas.drawCircle(centerX, centerY, borderRadius, mBorderPaint);
		// The image is drawn last so it sits above the circles.
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		outerRadius = Math.min(w, h) / 2;
		// The ring radius is inset by half the ring width, so at rest its stroke ends at the body
		// edge.
		pressedRingRadius = outerRadius - mPressedRingWidth - mBorderWidth - mPressedRingWidth / 2;
		borderRadius = outerRadius - mPressedRingWidth - mBorderWidth;
	}

	/**
	 * Same geometry as onSizeChanged but read from getWidth and getHeight, so a border width
	 * change made after layout takes effect at once.
	 */
	private void updateCirlclesSize() {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		outerRadius = Math.min(getWidth(), getHeight()) / 2;
		pressedRingRadius = outerRadius - mPressedRingWidth - mBorderWidth - mPressedRingWidth / 2;
		borderRadius = outerRadius - mPressedRingWidth - mBorderWidth;
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	public void setAnimationProgress(float animationProgress) {
		this.animationProgress = animationProgress;
		invalidate();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPressedRing() {
		// Starts from the current progress, so pressing again mid-release grows from where the
		// ring is.
		pressedAnimator.setFloatValues(animationProgress, mPressedRingWidth);
		pressedAnimator.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hidePressedRing() {
		// Always shrinks from the full ring width to zero, whatever the current progress is.
		pressedAnimator.setFloatValues(mPressedRingWidth, 0);
		pressedAnimator.start();
	}
}
