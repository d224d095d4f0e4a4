/*
 * Five brush choices for the overlay canvas. Each pairs a stroke size, from 10 to 50 in steps of
 * 10, with the drawable resource id of its icon.
 */
package com.vc.gui.logic;

import com.prilavel.media.R;

public enum OverlayViewCanvasBrushSizeConfig {

    BRUSH_1(10, R.drawable.ic_brush1),
    BRUSH_2(20, R.drawable.ic_brush2),
    BRUSH_3(30, R.drawable.ic_brush3),
    BRUSH_4(40, R.drawable.ic_brush4),
    BRUSH_5(50, R.drawable.ic_brush5);

    private final int size;
    private final int icon;

    OverlayViewCanvasBrushSizeConfig(int size, int icon) {
        this.size = size;
        this.icon = icon;
    }

    public int getSize() {
        return size;
    }

    public int getIcon() {
        return icon;
    }

}
