/*
 * Interpolates layout width and height linearly over 300 ms, writing them into the view's existing
 * LayoutParams and requesting a layout on each frame. willChangeBounds returns true to tell the
 * animation framework that the view's bounds change.
 */
package com.vc.gui.views.slideshow;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout size from one width and height to another.
 */
public class ResizeAnimation extends Animation {
    private static final long DURATION_MS = 300;

    private final View mView;
    private final int mFromWidth;
    private final int mFromHeight;
    private final int mToWidth;
    private final int mToHeight;

    public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
        mView = view;
        mFromWidth = fromWidth;
        mFromHeight = fromHeight;
        mToWidth = toWidth;
        mToHeight = toHeight;
        setDuration(DURATION_MS);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The cast truncates toward zero; for example, 100 to 300 at time 0.5 gives 200. The view
        // must already have LayoutParams.
        params.width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        params.height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
