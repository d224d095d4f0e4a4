/*
 * Immutable message holding one integer point, CenterX and CenterY, as a center.
 */
package com.vc.events;

public class EventCentrateImage {
    public final int CenterX;
    public final int CenterY;

    public EventCentrateImage(int centerX, int centerY) {
        CenterX = centerX;
        CenterY = centerY;
    }
}
