package com.vc.jnilib.data;

import android.graphics.Rect;

/**
 * A participant's cell in the conference layout, filled by the engine.
 */
public class GfxUserCell {
    public String Id;
    public Rect UIZone;
}
