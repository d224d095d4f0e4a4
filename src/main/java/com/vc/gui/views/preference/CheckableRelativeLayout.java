/*
 * Holds its own checked flag. When the flag changes, it pushes the value down to the Checkable
 * descendants and refreshes the drawable state, so selectors keyed on state_checked update. The
 * recursive walk stops at the first Checkable on each branch and leaves anything nested inside
 * that view alone.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * List row that a choice-mode ListView can check. The state is passed on to the Checkable views
 * inside, such as the row's radio button.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping an unchanged value avoids walking the children and refreshing drawables on
        // every list rebind.
        if (mChecked == checked)
            return;
        mChecked = checked;
        setChildrenChecked(this, checked);
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that mergeDrawableStates has room to add state_checked to the
        // array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked)
            mergeDrawableStates(state, CHECKED_STATE_SET);
        return state;
    }

    /**
     * Recurses only into ViewGroups that are not themselves Checkable.
     */
    private static void setChildrenChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable)
                ((Checkable) child).setChecked(checked);
            else if (child instanceof ViewGroup)
                setChildrenChecked((ViewGroup) child, checked);
        }
    }
}
