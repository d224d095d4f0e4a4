/*
 * A checkbox preference whose box is tinted from theme attributes, reapplied each time the row is
 * bound.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.core.widget.CompoundButtonCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class CustomCheckBox extends CheckBoxPreference implements ThemeChangeListener {

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context) {
        super(context);
    }

    /**
     * Holds the checkbox of the most recently bound row.
     */
    private CheckBox preferenceCheckBox;

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The checkbox reference is captured on bind, so setTheme needs a prior bind to have a
        // view to tint.
        preferenceCheckBox = (CheckBox) holder.findViewById(android.R.id.checkbox);
        setTheme();
    }

    @Override
    public void setTheme() {
        // ColorStateList uses the first matching state set: checked boxes get primary_1, and the
        // empty set matches every other state, giving icon_color.
        int states[][] = {{android.R.attr.state_checked}, {}};
        int colors[] = {getColorAttr(R.attr.primary_1), getColorAttr(R.attr.icon_color)};
        CompoundButtonCompat.setButtonTintList(preferenceCheckBox, new ColorStateList(states, colors));
    }
}
