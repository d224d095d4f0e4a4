/*
 * Immutable message holding two counts, total pages and content pages, set at construction.
 */
package com.vc.events;

public class EventDotsCountChanged {
    public final int pageCount;
    public final int contentPageCount;

    public EventDotsCountChanged(int pageCount, int contentPageCount) {
        this.pageCount = pageCount;
        this.contentPageCount = contentPageCount;
    }
}
