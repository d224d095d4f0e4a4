package com.vc.events;

/**
 * Event to notify about personal context was fetched.
 */
public class EventPersonalContextFetched {
    public boolean FromLocalDB;

    /**
     * FromLocalDB is public and non-final, so receivers may change it.
     */
    public EventPersonalContextFetched(boolean fromLocalDB) {
        FromLocalDB = fromLocalDB;
    }
}
