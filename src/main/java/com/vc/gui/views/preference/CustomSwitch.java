/*
 * Restyles the row of a two-state switch preference and colors its switch from the current theme.
 * onBindViewHolder enlarges the title and summary text, lets both wrap, sets a 64 dp minimum row
 * height, swaps in custom thumb and track drawables except in Android TV mode, keeps the three
 * views in fields, and ends by calling setTheme. setTheme reads only those fields, so it must run
 * after a bind. Its colors depend on whether the preference is enabled, whether the switch is
 * checked at that moment, and TV mode.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class CustomSwitch extends SwitchPreference implements ThemeChangeListener {
    private TextView title;
    private TextView subtitle;
    private Switch preferenceSwitch;

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        title = (TextView) holder.findViewById(android.R.id.title);
        subtitle = (TextView) holder.findViewById(android.R.id.summary);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitle.setSingleLine(false);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Only the right padding is replaced, with 10 dp; the title keeps its left, top and bottom
        // spacing from the layout.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), MeasurementsHelper.dpToPx(10), title.getPaddingBottom());
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(false);
        holder.itemView.setMinimumHeight(MeasurementsHelper.dpToPx(64));
        preferenceSwitch = (Switch) holder.findViewById(android.R.id.switch_widget);
        // In Android TV mode the platform's own thumb and track stay in place and are only tinted
        // in setTheme.
        if (!ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
            preferenceSwitch.setThumbResource(R.drawable.switcher_thumb);
            preferenceSwitch.setTrackResource(R.drawable.switcher_track);
        }
        // Colors are applied at the end of every bind, so a reused row picks up the current theme
        // and checked state.
        setTheme();
    }

    @Override
    public void setTheme() {
        if (this.isEnabled()) {
            if (!ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                title.setTextColor(getColorAttr(R.attr.primaryText));
                subtitle.setTextColor(getColorAttr(R.attr.secondaryText));
                // SRC_OUT paints the color only where the track drawable is transparent, while
                // SRC_IN on the thumb paints inside its opaque pixels; the unchecked color is the
                // disabled icon color blended over the background, which gives an opaque result.
                preferenceSwitch.getTrackDrawable().setColorFilter(new PorterDuffColorFilter(
                        preferenceSwitch.isChecked() ?
                                getPrimaryColor() :
                                ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()),
                        PorterDuff.Mode.SRC_OUT));
                preferenceSwitch.getThumbDrawable().setColorFilter(new PorterDuffColorFilter(
                        preferenceSwitch.isChecked() ?
                                getPrimaryColor() :
                                ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()),
                        PorterDuff.Mode.SRC_IN));
            } else {
                // The checked state comes first because the empty state set matches every state
                // and a ColorStateList uses the first matching entry.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                };

                int[] colors = new int[]{
                        getColorAttr(R.attr.primary_1),
                        ColorUtils.compositeColors(getDisabledIconColor(), getColorAttr(R.attr.primary_1))
                };

                preferenceSwitch.setThumbTintList(new ColorStateList(states, colors));
                // Besides the tint list, the thumb gets an explicit filter for the current checked
                // state; the track is left untouched in TV mode.
                preferenceSwitch.getThumbDrawable().setColorFilter(new PorterDuffColorFilter(
                        preferenceSwitch.isChecked() ?
                                getColorAttr(R.attr.primary_1) :
                                ColorUtils.compositeColors(getDisabledIconColor(), getColorAttr(R.attr.primary_1)),
                        PorterDuff.Mode.SRC_IN));
            }
        } else {
            // When disabled, only the title is recolored and the summary keeps its earlier color;
            // track and thumb get the same blend whatever the checked state, in TV mode too.
            title.setTextColor(getDisabledTextColor());
            preferenceSwitch.getTrackDrawable().setColorFilter(new PorterDuffColorFilter(
                    ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()),
                    PorterDuff.Mode.SRC_OUT));
            preferenceSwitch.getThumbDrawable().setColorFilter(new PorterDuffColorFilter(
                    ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()),
                    PorterDuff.Mode.SRC_IN));
        }
    }
}
