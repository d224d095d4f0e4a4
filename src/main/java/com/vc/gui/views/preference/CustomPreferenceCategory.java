/*
 * A preference category header whose title is restyled on each bind: 16sp text, the row's padding
 * cleared and moved onto the title, and a full-width wrap-content layout. The title colour is the
 * orange accent on Android TV and the theme's primary_1 elsewhere.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class CustomPreferenceCategory extends PreferenceCategory implements ThemeChangeListener {
    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView titleTV;
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleTV = (TextView) holder.itemView.findViewById(android.R.id.title);

        titleTV.setTextSize(16);
        holder.itemView.setPadding(0,0,0,0);
        // Padding moves from the row to the title: 16 dp left and 8 dp top and bottom. The right
        // value is read after the row padding was zeroed, so it is 0.
        titleTV.setPadding(MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(8), holder.itemView.getPaddingRight(), MeasurementsHelper.dpToPx(8));
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTheme();
    }

    @Override
    public void setTheme() {
        Context c = VCEngine.appInfo().getAppCtx();
        // setTheme uses titleTV from the last bind, so it must follow a bind.
        if (ConfigurationHelper.isAndroidTvMode(c)) {
            titleTV.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),  R.color.accent_orange_color));
        } else {
            titleTV.setTextColor(getColorAttr(R.attr.primary_1));
        }
    }
}
