/*
 * A plain RelativeLayout subclass: its three constructors only forward to the matching
 * RelativeLayout constructors, so it lays out exactly like its parent class.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root container of the call screen.
 */
public class LockableRelativeLayout extends RelativeLayout {

    public LockableRelativeLayout(Context context) {
        super(context);
    }

    public LockableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
