package com.vc.events;

/**
 * Event to open in in dialog chatMessage or contact info from common list.
 */
public class EventMediaItemClick {
    public final boolean isChatItem;
    public final int defPosition;

    /**
     * The position is stored as defPosition with no range check, so negative values pass through.
     */
    public EventMediaItemClick(boolean isChatItem, int position) {
        this.isChatItem = isChatItem;
        this.defPosition = position;
    }
}
