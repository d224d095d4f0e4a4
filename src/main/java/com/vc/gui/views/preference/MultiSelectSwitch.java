/*
 * Multi-select list preference whose row also carries a switch that turns the whole option on or
 * off. At bind, its on state comes from static flags in SettingsHoneycomb.SettingsFragment, chosen
 * by the preference key. Clicking the switch recolors the row and posts a sticky
 * EventMediaDownload with this preference and the new state. Picking values in the list also
 * switches it on, then hands the change to the listener given through
 * setOnMediaPreferenceChangeListener. The views and isEnable are set during bind and read by the
 * other methods, so those need a bind first.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventMediaDownload;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.notification.util.Ext;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public class MultiSelectSwitch extends MultiSelectListPreference implements ThemeChangeListener,
        Preference.OnPreferenceChangeListener {

    /**
     * Receives each change after this class has handled it; it must be set before the user picks
     * values, since onPreferenceChange calls it without a null check.
     */
    private OnPreferenceChangeListener onPreferenceChangeListener;
    boolean isEnable;
    private View switchEnable;
    private TextView title;
    private TextView summary;
    private PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

    public MultiSelectSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOnPreferenceChangeListener(this);
    }


    public MultiSelectSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        // The widget layout supplies the switch. This object registers as its own change listener,
        // so callers use setOnMediaPreferenceChangeListener; replacing the listener would drop the
        // auto-enable step.
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.multy_select_switch);
        setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object o) {
        // Choosing values while off turns the switch on and gives it the enabled colors; this path
        // posts no EventMediaDownload.
        if (!isEnable) {
            setEnable();
            isEnable = true;
            ((SwitchCompat) switchEnable).setChecked(true);
        }

        onPreferenceChangeListener.onPreferenceChange(preference, o);
        return true;
    }


    public void setOnMediaPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        this.onPreferenceChangeListener = onPreferenceChangeListener;
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        String prefName = getKey();

        switchEnable = holder.findViewById(R.id.item_switch);

        // Update layout params
        int start = holder.itemView.getPaddingLeft();
        int top = holder.itemView.getPaddingTop();
        int bottom = holder.itemView.getPaddingBottom();
        // Right padding is set to 0 while the other three sides keep their values.
        holder.itemView.setPadding(start, top, 0, bottom);

        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        title = (TextView) holder.itemView.findViewById(android.R.id.title);
        summary = (TextView) holder.itemView.findViewById(android.R.id.summary);
        // The float overload of setTextSize uses sp units.
        title.setTextSize(16);
        summary.setTextSize(14);

        // The switch takes its own clicks, apart from the row click that opens the selection list.
        switchEnable.setClickable(true);
        // setTheme runs before isEnable is refreshed below, so it uses the previous value; the
        // setEnable or setDisable call right after overwrites the switch colors.
        setTheme();

        // The mobile network key reads the mobile flag and the Wi-Fi key reads the Wi-Fi flag; any
        // other key falls through to the roaming flag.
        if (prefName.equals(Ext.getString(R.string.pref_media_download_mobile_network)))
            isEnable = SettingsHoneycomb.SettingsFragment.isMobileDownloadEnable;
        else if (prefName.equals(Ext.getString(R.string.pref_media_download_wifi)))
            isEnable = SettingsHoneycomb.SettingsFragment.isWifiDownloadEnable;
        else
            isEnable = SettingsHoneycomb.SettingsFragment.isRoamingDownloadEnable;

        ((SwitchCompat) switchEnable).setChecked(isEnable);

        if (isEnable) {
            holder.itemView.setClickable(true);
            setEnable();
        } else setDisable();

        switchEnable.setOnClickListener(v -> {
            // The switch has already toggled when this click listener runs, so isChecked gives the
            // new state.
            isEnable = ((SwitchCompat) switchEnable).isChecked();
            if (isEnable) setEnable();
            else setDisable();
            holder.itemView.setClickable(true);
            EventBus.getDefault().postSticky(new EventMediaDownload(MultiSelectSwitch.this, isEnable));
        });
    }

    private void setDisable() {
        // The summary text is replaced by the disabled message, while the title and summary colors
        // stay as they were.
        summary.setText(getContext().getResources().getString(R.string.auto_download_disabled_str));
        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(getColorAttr(R.attr.disabledIcon), PorterDuff.Mode.SRC_OUT));
        ((SwitchCompat) switchEnable).getThumbDrawable().setColorFilter(
                new PorterDuffColorFilter(ColorUtils.compositeColors(getColorAttr(R.attr.disabledIcon),
                        getBackgroundColor()),
                        PorterDuff.Mode.SRC_IN));
    }

    private void setEnable() {
        title.setTextColor(getPrimaryTextColor());
        summary.setTextColor(getSecondaryTextColor());
        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_OUT));
        ((SwitchCompat) switchEnable).getThumbDrawable().setColorFilter(
                new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void setTheme() {
        // Only the track is recolored here, according to isEnable; the thumb keeps whatever
        // setEnable or setDisable last set.
        ThemeChangeListener.super.setTheme();
        title.setTextColor(getPrimaryTextColor());
        summary.setTextColor(getSecondaryTextColor());
        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(isEnable ?
                        getPrimaryColor() :
                        getDisabledIconColor(),
                        PorterDuff.Mode.SRC_OUT));
    }
}
