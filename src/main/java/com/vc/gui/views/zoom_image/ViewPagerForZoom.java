package com.vc.gui.views.zoom_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for zoomable pages. A pinch that ends on another pointer can make ViewPager throw while
 * intercepting; such an event is left to the page instead.
 */
public class ViewPagerForZoom extends ViewPager {

    public ViewPagerForZoom(Context context) {
        super(context);
    }

    public ViewPagerForZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
