/*
 * Adds no behaviour of its own: each of its three constructors passes its arguments straight to
 * AttachCounterFab, so the badge logic lives in that class.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The chat's floating button with a count badge.
 */
public class CounterFab extends AttachCounterFab {

    public CounterFab(@NonNull Context context) {
        super(context);
    }

    public CounterFab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterFab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
