/*
 * Immutable message carrying one GFXSelfviewSurface reference, stored exactly as passed.
 */
package com.vc.events;

import com.vc.gui.views.opengl.GFXSelfviewSurface;

public class EventSetSelfviewSurface {
    public final GFXSelfviewSurface Surface;

    public EventSetSelfviewSurface(GFXSelfviewSurface surface) {
        Surface = surface;
    }
}
