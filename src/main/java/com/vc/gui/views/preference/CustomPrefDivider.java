/*
 * A Preference whose constructor turns off selection and whose binding lets the list's divider
 * decoration draw both above and below its row.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * A non-selectable preference row that asks for dividers above and below it.
 */
public class CustomPrefDivider extends Preference {

    public CustomPrefDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(true);
        holder.setDividerAllowedBelow(true);
    }
}
