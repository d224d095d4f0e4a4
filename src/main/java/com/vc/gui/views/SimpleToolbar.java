/*
 * Toolbar view that inflates its own back button and title, reports back clicks by posting an
 * EventOnBackButtonPressed on the default EventBus, and tints both the arrow and the title to
 * match the saved theme. The theme is read only during construction, so a later theme change
 * affects only toolbars created afterwards.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventOnBackButtonPressed;

import org.greenrobot.eventbus.EventBus;

public class SimpleToolbar extends FrameLayout {

    private TextView tvTitle;
    private ImageView ivBack;

    public SimpleToolbar(@NonNull Context context) {
        super(context);
        init();
    }

    public SimpleToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // lookups below find them.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.simple_toolbar_layout, this);
        ivBack = mView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> EventBus.getDefault().post(new EventOnBackButtonPressed()));
        tvTitle = mView.findViewById(R.id.tv_title);
        setTheme();
    }

    /**
     * Works only after init has found tvTitle, which every constructor ensures.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    private void setTheme() {
        PreferencesManager pm = new PreferencesManager(getContext());
        // Any saved value other than THEME_DARK is treated as light, giving black text and arrow.
        boolean isDarkTheme = pm.getSavedTheme(true).equals("THEME_DARK");
        Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black);
        int color1 = isDarkTheme ? ContextCompat.getColor(getContext(), R.color.TextWhiteColor) : ContextCompat.getColor(getContext(), R.color.TextBlackColor);
        // If the drawable failed to load, the tint is skipped but the title color is still
        // applied.
        if (drawable1 != null) {
            drawable1.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_IN));
        }
        ivBack.setImageDrawable(drawable1);
        tvTitle.setTextColor(color1);
    }
}
