/*
 * An image button with two tint states, an active color and a base color. Each is applied with
 * SRC_IN to a mutated copy of the drawable, so other users of the same resource stay untinted.
 * setActive records the state and re-tints. The tint is applied again on attach, on every measure
 * pass, on theme change and whenever a new drawable is set.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

public class ChatToolbarButton extends AppCompatImageButton implements ThemeChangeListener {
    /**
     * Initial colors come from theme attributes. setTheme later replaces baseColor with the
     * theme's disabled icon color, while activeColor keeps this value unless setActiveColor
     * changes it.
     */
    private int baseColor = getColorAttr(R.attr.disabledIcon);
    private int activeColor = getColorAttr(R.attr.primary_1);

    public ChatToolbarButton(Context context) {
        super(context);
    }

    public ChatToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTheme();
    }

    private boolean isActive = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass repeats setActive with the current state. This re-applies the tint
        // and, while active, forces the button visible again.
        setActive(isActive);
    }

    @Override
    public void setTheme() {
        baseColor = getDisabledIconColor();
        // Needs a drawable to be set, since both branches call methods on getDrawable().
        if (isActive) {
            getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN));
        } else {
            getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the app context. It
     * shows on the next re-tint, and the next setTheme overwrites it.
     */
    public void setBaseColor(int baseColor) {
        this.baseColor = VCEngine.appInfo().getAppCtx().getColor(baseColor);
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = VCEngine.appInfo().getAppCtx().getColor(activeColor);
    }

    public void setActive(boolean active) {
        isActive = active;
        // Only the active state changes visibility; going inactive leaves the current visibility
        // as it is.
        if (isActive) {
            setVisibility(VISIBLE);
            getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN));
        } else {
            getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        }
        // The button is focusable only while active.
        this.setFocusable(active);
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A new drawable is tinted for the current state before the superclass stores it, and null
        // is passed through untouched.
        if (drawable != null)
            drawable.mutate().setColorFilter(new PorterDuffColorFilter(isActive ? activeColor : baseColor, PorterDuff.Mode.SRC_IN));
        super.setImageDrawable(drawable);
    }
}
