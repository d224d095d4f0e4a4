/*
 * Carries a page number, which stays at Java's default of 0 when the no-argument constructor is
 * used.
 */
package com.vc.events;

public class EventReloadPages {

    public int pageNumber;

    public EventReloadPages() {
    }

    public EventReloadPages(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
