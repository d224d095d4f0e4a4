/*
 * Recolors the hint on every layout pass. The focused hint uses primary_1, and the resting hint
 * uses secondaryText under the "THEME_DARK" theme and disabledText otherwise.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;

public class ThemedInputLayout extends TextInputLayout implements ThemeChangeListener {
    public ThemedInputLayout(@NonNull Context context) {
        super(context);
    }

    public ThemedInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying on each layout means a theme change shows up at the next layout without any
        // other call.
        setTheme();
    }

    @Override
    public void setTheme() {
        // Only the enabled state is listed, so each color list holds a single color for that
        // state.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}
        };

        int[] colorsDefault;
        int[] colorsActivated = new int[]{
                getColorAttr(R.attr.primary_1)
        };

        if(App.getThemeHelper().getTheme().equals("THEME_DARK")){
            colorsDefault = new int[]{
                    getColorAttr(R.attr.secondaryText)
            };
        } else {
            colorsDefault = new int[]{
                    getColorAttr(R.attr.disabledText)
            };
        }

        this.setDefaultHintTextColor(new ColorStateList(states, colorsDefault));
        this.setHintTextColor(new ColorStateList(states, colorsActivated));
    }
}
