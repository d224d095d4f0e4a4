package com.vc.events;

import android.graphics.Rect;

import com.vc.hwlib.video.VideoSize;

/**
 * Event to notify about self view size undergone a change.
 */
public class EventSelfviewSize {
    /**
     * Rectangle.
     */
    public Rect Rectangle = new Rect();

    /**
     * «Moving flag»
     */
    public boolean Moving = false;

    /**
     * Self view mode.
     */
    public int SelfviewMode = 0;

    /**
     * Constructor.
     *
     * @param rectangle Rectangle.
     * @param moving «Moving flag»
     * @param selfviewMode Self view mode.
     */
    public EventSelfviewSize(Rect rectangle, boolean moving, int selfviewMode) {
        // Keeps the caller's Rect itself, so later changes to it alter GetSize.
        Rectangle = rectangle;
        Moving = moving;
        SelfviewMode = selfviewMode;
    }

    /**
     * Uses the current Rect: left 10, top 20, right 330, bottom 260 gives 320 by 240. A null Rect
     * throws NullPointerException.
     */
    public VideoSize GetSize() {
        return new VideoSize(Rectangle.width(), Rectangle.height());
    }
}
