/*
 * Builds the colour palettes the library themes with, storing each colour as a pair of alpha and
 * HSV. The constructor reads every attribute of COLOR_ATTRS from the light and the dark style into
 * the two default maps. When the user has chosen a primary colour, the user's light map becomes
 * the default light colours with the chosen primary. Each colour keeps its theme alpha, except
 * primary_1, which takes the chosen colour's alpha. The user's dark map is the default dark map
 * with that same primary.
 */
package com.vc.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's palette: the colour attributes of its light and dark themes, and the user's palette
 * built on a chosen primary colour.
 */
public class ClientThemeHelper extends ThemeHelper {
    /**
     * The position of each attribute here is its index in the TypedArray that read uses; an
     * attribute added here is read into every map.
     */
    private static final int[] COLOR_ATTRS = {
            R.attr.accent_1, R.attr.accent_2, R.attr.accent_3, R.attr.accent_4, R.attr.backgroundChat,
            R.attr.background_1, R.attr.background_disabled, R.attr.chatCloudMe, R.attr.chatCloudYou,
            R.attr.dark, R.attr.disabledDark, R.attr.disabledIcon, R.attr.disabledLight, R.attr.disabledText,
            R.attr.headerElements, R.attr.iconTabsBack, R.attr.icon_color, R.attr.light, R.attr.primaryText,
            R.attr.primary_1, R.attr.secondaryDark, R.attr.secondaryLight, R.attr.secondaryMain,
            R.attr.secondaryText, R.attr.settingsBackground, R.attr.snackbar, R.attr.stroke};

    public ClientThemeHelper(Context context, PreferencesManager preferencesManager) {
        pm = preferencesManager;
        // Both default maps must be filled before the user maps below are derived from them.
        read(context, R.style.AppTheme, defaultHSVThemeColors);
        read(context, R.style.AppThemeWithToolbarDarkMedia, defaultHSVThemeColorsDark);
        if (isPrimaryColorSet()) {
            int primary = pm.getPrimaryColor();
            // Every entry starts with the chosen colour's alpha.
            put(getCustomColorsMap(primary), userHSVStyledThemeColors, Color.alpha(primary));
            for (Map.Entry<Integer, Pair<Integer, float[]>> entry : defaultHSVThemeColors.entrySet()) {
                // Restores the theme alpha of every attribute except primary_1. For example, with
                // a chosen colour of 0x80FF0000, primary_1 keeps alpha 128 and each other
                // attribute gets back the alpha its theme gave it.
                if (entry.getKey() != R.attr.primary_1 && userHSVStyledThemeColors.containsKey(entry.getKey())) {
                    userHSVStyledThemeColors.put(entry.getKey(), new Pair<>(entry.getValue().first,
                            userHSVStyledThemeColors.get(entry.getKey()).second));
                }
            }
            userHSVStyledThemeColorsDark.putAll(defaultHSVThemeColorsDark);
            // The dark map holds the same pair object as the light map for primary_1.
            userHSVStyledThemeColorsDark.put(R.attr.primary_1, userHSVStyledThemeColors.get(R.attr.primary_1));
        }
    }

    /** The light palette with the selected colour as its primary. */
    @Override
    public Map<Integer, float[]> getCustomColorsMap(int selectedColor) {
        // A new map is built on each call, but its HSV arrays are the same objects as in
        // defaultHSVThemeColors.
        Map<Integer, float[]> colors = new HashMap<>();
        for (Map.Entry<Integer, Pair<Integer, float[]>> entry : defaultHSVThemeColors.entrySet()) {
            colors.put(entry.getKey(), entry.getValue().second);
        }
        float[] hsv = new float[3];
        // colorToHSV drops the alpha; the hue is 0 to 360, and saturation and value are 0 to 1.
        Color.colorToHSV(selectedColor, hsv);
        colors.put(R.attr.primary_1, hsv);
        return colors;
    }

    private static void read(Context context, int style, Map<Integer, Pair<Integer, float[]>> into) {
        TypedArray values = context.obtainStyledAttributes(style, COLOR_ATTRS);
        for (int i = 0; i < COLOR_ATTRS.length; i++) {
            // An attribute the style does not define reads as 0, which is transparent black.
            int color = values.getColor(i, 0);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            into.put(COLOR_ATTRS[i], new Pair<>(Color.alpha(color), hsv));
        }
        // The TypedArray must not be read after recycle, so it is recycled only once the loop
        // ends.
        values.recycle();
    }

    private static void put(Map<Integer, float[]> colors, Map<Integer, Pair<Integer, float[]>> into, int alpha) {
        for (Map.Entry<Integer, float[]> entry : colors.entrySet()) {
            into.put(entry.getKey(), new Pair<>(alpha, entry.getValue()));
        }
    }
}
