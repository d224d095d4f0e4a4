/*
 * Abstract palette store that subclasses fill. Four maps from attribute id to an (alpha, HSV) pair
 * hold the default and user-styled palettes in light and dark variants, and the getters turn them
 * into ARGB ints. The static PreferencesManager is shared by all instances and the static theme
 * checks. It must be assigned before any theme or primary-colour query, because those queries read
 * saved preferences through it.
 */
package com.vc.gui.logic;

import android.graphics.Color;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class ThemeHelper {

    /**
     * In each pair, first is an alpha from 0 to 255 and second is a three-element hue, saturation,
     * value array, as Color.HSVToColor expects.
     */
    protected final HashMap<Integer, Pair<Integer, float[]>> defaultHSVThemeColors = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> defaultHSVThemeColorsDark = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> userHSVStyledThemeColorsDark = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> userHSVStyledThemeColors = new HashMap<>();

    protected static PreferencesManager pm;

    /**
     * Example: the pair (255, {0, 0, 1}) gives opaque white, 0xFFFFFFFF. A missing key returns 0,
     * which cannot be told apart from a stored transparent black.
     */
    public int getDefaultColor(int name) {
        Pair<Integer, float[]> color = defaultHSVThemeColors.get(name);
        if (color != null)
            return Color.HSVToColor(color.first, color.second);
        else
            return 0;
    }

    public int getUserColor(int name) {
        Pair<Integer, float[]> color = userHSVStyledThemeColors.get(name);
        if (color != null)
            return Color.HSVToColor(color.first, color.second);
        else
            return 0;
    }

    public int getDefaultColorDark(int name) {
        Pair<Integer, float[]> color = defaultHSVThemeColorsDark.get(name);
        if (color != null)
            return Color.HSVToColor(color.first, color.second);
        else
            return 0;
    }

    public int getUserColorDark(int name) {
        Pair<Integer, float[]> color = userHSVStyledThemeColorsDark.get(name);
        if (color != null)
            return Color.HSVToColor(color.first, color.second);
        else
            return 0;
    }

    public static final String LIGHT = "THEME_LIGHT";
    public static final String DARK = "THEME_DARK";
    public static final String SYSTEM = "THEME_SYSTEM";

    /**
     * Subclasses build this from the chosen primary colour; its meaning depends on their
     * implementation.
     */
    public abstract Map<Integer, float[]> getCustomColorsMap(int selectedColor);

    public String getTheme() {
        // Passes true to getSavedTheme; applyColors and getPressedColor compare this result with
        // DARK.
        return pm.getSavedTheme(true);
    }

    public boolean isPrimaryColorSet() {
        // Counts as set only when the saved primary differs from the resolved R.color.Primary, so
        // saving exactly the default colour counts as unset.
        return pm.getPrimaryColor() != ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.Primary);
    }

    public static boolean isLightTheme(boolean needSystemTheme) {
        // needSystemTheme is forwarded to getSavedTheme; changeThemeIfNeed passes false.
        return pm.getSavedTheme(needSystemTheme).equals(LIGHT);
    }

    public static boolean isDarkTheme(boolean needSystemTheme) {
        return pm.getSavedTheme(needSystemTheme).equals(DARK);
    }

}
