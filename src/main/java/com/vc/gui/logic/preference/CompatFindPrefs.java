package com.vc.gui.logic.preference;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

/**
 * Finds preferences by key in the screen held by a PreferenceManager.
 */
public class CompatFindPrefs {
    private final PreferenceManager mPreferenceManager;

    private CompatFindPrefs(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
    }

    public static CompatFindPrefs getInstance(PreferenceManager preferenceManager) {
        return new CompatFindPrefs(preferenceManager);
    }

    /**
     * Returns null when the key is not on the current screen.
     */
    public Preference findPreference(CharSequence key) {
        return mPreferenceManager.findPreference(key);
    }
}
