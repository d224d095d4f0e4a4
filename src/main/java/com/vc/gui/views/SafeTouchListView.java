/*
 * Wraps ListView touch handling in a catch: if the superclass throws IndexOutOfBoundsException or
 * IllegalStateException, the view logs a warning and reports the event as not handled instead of
 * letting the exception propagate.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.vc.utils.log.AppLogger;

/**
 * A ListView that drops a touch event instead of crashing when its adapter changed under it.
 */
public class SafeTouchListView extends ListView {
    private static final String TAG = SafeTouchListView.class.getSimpleName();

    public SafeTouchListView(Context context) {
        super(context);
    }

    public SafeTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException | IllegalStateException e) {
            AppLogger.w(TAG, "Touch dropped: " + e.getMessage());
            return false;
        }
    }
}
