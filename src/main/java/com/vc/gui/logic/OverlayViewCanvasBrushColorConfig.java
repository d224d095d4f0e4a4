/*
 * Five brush colours for the overlay canvas. Each one holds an Android color resource id, not a
 * resolved ARGB value, so callers must resolve it through a Context.
 */
package com.vc.gui.logic;

import com.prilavel.media.R;

public enum OverlayViewCanvasBrushColorConfig {

    BRUSH_1(R.color.BackgroundBlackColor),
    BRUSH_2(R.color.Accent_2),
    BRUSH_3(R.color.TextBlueColor),
    BRUSH_4(R.color.Green_Conferendo),
    BRUSH_5(R.color.OrangeRed);

    private final int color;

    OverlayViewCanvasBrushColorConfig(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

}
