/*
 * A composite call button inflated from a layout that holds a count label, a circle image and an
 * icon, each exposed to callers. The icon is tinted with the theme's primary color when the button
 * is built and again on every theme change.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class CallBtnView extends RelativeLayout implements ThemeChangeListener {
    private TextView tvCallCount;
    private ImageView circle, icon;

    public CallBtnView(Context context) {
        super(context);
        init();
    }

    public CallBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Not attached during inflation, so it can be added below with explicit full-size params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.call_btn_view, this, false);
        tvCallCount = v.findViewById(R.id.callCount);
        circle = v.findViewById(R.id.circle);
        icon = v.findViewById(R.id.call_btn);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(v, lp);
        // Runs only after the icon is found, since setTheme tints it.
        setTheme();
    }

    public TextView getTvCallCount() {
        return tvCallCount;
    }

    public ImageView getCircle() {
        return circle;
    }

    /**
     * The tint set in setTheme is held by the ImageView rather than by the image, so a new
     * resource keeps the theme color.
     */
    public void setIconImage(int resId) {
        this.icon.setImageResource(resId);
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public void setTheme() {
        // The interface's default theme step runs first, then the icon tint is applied.
        ThemeChangeListener.super.setTheme();
        icon.setColorFilter(getPrimaryColor());
    }
}
