package com.vc.events;

/**
 * Event to show notification in tv fragment.
 */
public class EventShowTvNotification {

    public String titleTxt;
    public String subTitleTxt;

    /**
     * Only the title is set; subTitleTxt stays null unless assigned.
     */
    public EventShowTvNotification(String nStr) {
        titleTxt = nStr;
    }
}
