/*
 * Recolours each child of a StateListDrawable according to its state set. A constructor maps every
 * state set to its child drawable and stores the normal, selected and optional disabled colours.
 * When the selected colour equals the normal one, it derives a selected shade by shifting the HSV
 * value by 0.1: brighter in the dark theme, darker otherwise. applyColors then picks a colour per
 * state and applies it as a SRC_IN colour filter. getPressedColor exposes the same shift for any
 * colour.
 */
package com.vc.gui.logic;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vc.app.App;

import java.util.HashMap;
import java.util.Map;

public class StateDrawablesHelper {

    /**
     * Keyed by int[], which uses identity equality, so lookups succeed only with the same array
     * instances; applyColors iterates keySet, so they match.
     */
    private final Map<int[], Drawable> stateDrawableMap = new HashMap<>();

    private final int color;
    private int colorSelected;
    private int colorDisabled;

    private static final float BRIGHTNESS_DELTA = 0.1f;

    public StateDrawablesHelper(StateListDrawable stateListDrawable, int normalColor, int selectedColor, int disabledColor) {

            // Mutating first keeps the colour filters set later from reaching other drawables that
            // share this constant state.
            stateListDrawable.mutate();
            DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] drawableItems = dcs.getChildren();
            int statesCount = stateListDrawable.getStateCount();

            for (int i = 0; i < statesCount; i++) {
                int[] stateSet = stateListDrawable.getStateSet(i);
                // Skips indices beyond the children array and empty slots, so those states are
                // simply left untinted.
                if (i < drawableItems.length && drawableItems[i] != null) {
                    stateDrawableMap.put(stateSet, drawableItems[i]);
                }
            }

        colorSelected = selectedColor;
        color = normalColor;
        colorDisabled = disabledColor;
        setSelectedColor();
    }

    /**
     * colorDisabled stays 0 here, and applyColors treats 0 as no disabled colour.
     */
    public StateDrawablesHelper(StateListDrawable stateListDrawable, int normalColor, int selectedColor) {

        stateListDrawable.mutate();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();
        int statesCount = stateListDrawable.getStateCount();

        for (int i = 0; i < statesCount; i++) {
            int[] stateSet = stateListDrawable.getStateSet(i);
            if (i < drawableItems.length && drawableItems[i] != null) {
                stateDrawableMap.put(stateSet, drawableItems[i]);
            }
        }

        colorSelected = selectedColor;
        color = normalColor;
        setSelectedColor();

    }

    private void setSelectedColor() {

        // Example: a colour with HSV value 0.5 becomes 0.6 in the dark theme and 0.4 in light.
        // Results are clamped to the range 0 to 1.
        if (colorSelected == color) {
            // change brightness for selected
            float[] hsv = new float[3];
            Color.colorToHSV(colorSelected, hsv);

            // dark theme
            if (App.getThemeHelper().getTheme().equals(ThemeHelper.DARK)) {
                hsv[2] += BRIGHTNESS_DELTA;
                if (hsv[2] > 1f)
                    hsv[2] = 1f;
            } else { // light
                hsv[2] -= BRIGHTNESS_DELTA;
                if (hsv[2] < 0f)
                    hsv[2] = 0f;
            }
            colorSelected = Color.HSVToColor(hsv);
        }
    }

    public void applyColors() {

        for (int[] state :stateDrawableMap.keySet()) {

            int color = this.color;

            //todo check this strange logic
            if (state.length >= 1) {
                for (int i = 0; i < state.length; i++) {

                    // Each entry is checked in order, so a later match overrides an earlier one.
                    // For the state set {-state_enabled, state_pressed}, the disabled colour is
                    // set first and then replaced by the selected colour.
                    if (state[i] == android.R.attr.state_pressed || state[i] == android.R.attr.state_focused) {
                        color = colorSelected;
                    }

                    else if (state[i] == -android.R.attr.state_enabled) {
                        // A negative attribute in a state set means "not enabled"; a disabled
                        // colour of 0 leaves the previous choice in place.
                        if(colorDisabled != 0) color = colorDisabled;
                    }

                }
            } else {
                // An empty state set is the fallback item, and it gets the normal colour.
                color = this.color;
            }

            Drawable stateColors = stateDrawableMap.get(state);

            // ColorDrawable and GradientDrawable are filtered directly and each LayerDrawable
            // layer is filtered separately; any other drawable type is left unchanged.
            if (stateColors instanceof ColorDrawable) {
                stateColors.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else if (stateColors instanceof GradientDrawable) {
                stateColors.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else if (stateColors instanceof LayerDrawable) {
                for (int i = 0, size = ((LayerDrawable) stateColors).getNumberOfLayers(); i < size; i++) {
                    Drawable drawable = ((LayerDrawable) stateColors).getDrawable(i);
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    /**
     * Same shift as setSelectedColor, but applied unconditionally. Light theme example: value 0.05
     * drops to -0.05 and is clamped to 0.
     */
    public static int getPressedColor(int colorNormal) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorNormal, hsv);
        if (App.getThemeHelper().getTheme().equals(ThemeHelper.DARK)) {
            hsv[2] += BRIGHTNESS_DELTA;
            if (hsv[2] > 1f)
                hsv[2] = 1f;
        } else { // light
            hsv[2] -= BRIGHTNESS_DELTA;
            if (hsv[2] < 0f)
                hsv[2] = 0f;
        }
        return Color.HSVToColor(hsv);
    }

}
