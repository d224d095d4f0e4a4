/*
 * Drives the view's image matrix as the product of two matrices: mBaseMatrix fits and centres the
 * drawable in the padded view, and mSuppMatrix holds the user's zoom and pan on top of it. Every
 * change to mSuppMatrix goes through applyMatrix, which first shifts it so the image stays in
 * bounds and then sets base followed by supplement on the view. onTouch feeds the scale detector
 * (when zoom is enabled) and the gesture detector, which handles tap, double tap and drag. The
 * constructor installs itself as the view's touch listener, and a size change or a new drawable
 * refits the image through update.
 */
package com.vc.gui.views.zoom_image;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch, double-tap and pan zoom for a ZoomImageView. The image is fitted to the view at scale 1
 * and can be zoomed up to MAX_SCALE; while zoomed the parent pager does not take the touches.
 * A tap goes to the click listener and every touch is also handed to the extra touch listener.
 */
public class ZoomImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;
    private static final float SCALE_EPSILON = 0.01f;
    private static final long ANIMATION_MS = 200;

    private final ZoomImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The zoom scale is read from MSCALE_X of this matrix; scaling is uniform, so the Y scale
     * matches.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer that getScale reuses instead of allocating on each call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private View.OnClickListener mOnClickListener;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Package-visible so that ZoomImageView can pass the current value back into update.
     */
    boolean mZoomEnabled = true;

    public ZoomImageAttacher(ZoomImageView imageView) {
        mImageView = imageView;
        imageView.mAttacher = this;
        // The MATRIX scale type is required for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, which is why scaleBy
                // multiplies it into the current scale.
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(mImageView);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: a zoomed image animates back to scale 1; otherwise it zooms to
                // 2.5 around the tapped point.
                if (mZoomEnabled)
                    setScale(isZoomed() ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // Scroll distances are the old position minus the new one, hence the negation;
                    // drags on an unzoomed image move nothing.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    /**
     * A swipe may close the image only while it is not zoomed or being pinched.
     */
    public boolean isDismissAvailable() {
        return !isZoomed() && !mScaleDetector.isInProgress();
    }

    /**
     * Fits the current image to the view again and resets the zoom.
     */
    public void update(boolean zoomable) {
        // The base is reset before the size checks, so a missing drawable or an unmeasured view
        // leaves the identity matrix.
        mZoomEnabled = zoomable;
        Drawable drawable = mImageView.getDrawable();
        // Fitting uses the padded content area; for example, a 1080-wide view with 20 px padding
        // on each side fits the image into 1040.
        int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && width > 0 && height > 0) {
            RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mBaseMatrix.setRectToRect(drawableRect, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // Any zoom or pan is dropped, so the refitted image starts at scale 1.
        mSuppMatrix.reset();
        applyMatrix();
    }

    /**
     * The image's bounds in view coordinates, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null)
            return null;
        // mDisplayRect is reused and returned directly, so callers see it change on the next call.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Clamped to the 1..4 range first, so the animation never runs past the limits.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (!animate) {
            scaleBy(target / getScale(), focalX, focalY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target);
        animator.setDuration(ANIMATION_MS);
        // Each frame divides the animated absolute scale by the current one to get a relative
        // factor; for example, at 1.8 while the scale is 1.5, scaleBy applies 1.2.
        animator.addUpdateListener(a -> scaleBy((float) a.getAnimatedValue() / getScale(), focalX, focalY));
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        if (mZoomEnabled)
            mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mOnTouchListener != null)
            mOnTouchListener.onTouch(v, event);
        // Always consumes the event so the detectors receive the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits the image; a move without resizing keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            update(mZoomEnabled);
    }

    private boolean isZoomed() {
        return getScale() > MIN_SCALE + SCALE_EPSILON;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focalX, float focalY) {
        float scale = getScale();
        // Clamps the resulting scale, then derives the factor that reaches it; for example, scale
        // 3.5 with factor 1.5 clamps to 4 and applies about 1.14.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        mSuppMatrix.postScale(applied, applied, focalX, focalY);
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Keeps the image on screen: centred on an axis where it is smaller than the view, otherwise
     * with no empty gap at either edge.
     */
    private void applyMatrix() {
        // When there is no drawable, no bounds correction is made and only the matrix is pushed.
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(boundsShift(rect.left, rect.right, mImageView.getWidth()),
                    boundsShift(rect.top, rect.bottom, mImageView.getHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private static float boundsShift(float start, float end, int viewSize) {
        // Per axis: content smaller than the view is centred, so size 600 in 1000 starting at 100
        // shifts by 100; larger content closes a gap, so a start of 50 shifts by -50.
        float size = end - start;
        if (size <= viewSize)
            return (viewSize - size) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }
}
