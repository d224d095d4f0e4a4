package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * Sound choice list. Its dialog is RingtoneListPreferenceDialog, which plays each sound as it is
 * picked.
 */
public class RingtoneListPreference extends ListPreference {

    public RingtoneListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
