/*
 * Immutable snapshot of paging state, held as plain ints set at construction. It records the
 * current page, the total page count, the users on the page, the content page count and the VAD
 * page.
 */
package com.vc.events;

public class EventPageUpdate {
    public final int currentPage;
    public final int pageCount;
    public final int usersOnPage;
    public final int contentPageCount;
    public final int vadPage;

    public EventPageUpdate(int currentPage, int pageCount, int usersOnPage, int contentPageCount, int vadPage) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.usersOnPage = usersOnPage;
        this.contentPageCount = contentPageCount;
        this.vadPage = vadPage;
    }
}
