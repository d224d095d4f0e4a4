package com.vc.events;

import java.util.Set;

/**
 * Event to notify that checkbox near group item was clicked.
 */
public class EventOnGroupCheckboxClicked {

    /**
     * Set of items that need to be updated.
     */
    private final Set<String> update;

    /**
     * Indicates was it checked or not.
     */
    private final boolean added;

    /**
     * Constructor.
     *
     * @param update Set of items that need to be updated.
     * @param added Indicates was it checked or not.
     */
    public EventOnGroupCheckboxClicked(final Set<String> update, final boolean added) {
        // The set is kept by reference, and getUpdate hands out that same set, so one receiver's
        // edits reach every other receiver.
        this.update = update;
        this.added = added;
    }

    /**
     * Getter for added.
     */
    public boolean isAdded() {
        return added;
    }

    /**
     * Getter for update set.
     */
    public Set<String> getUpdate() {
        return update;
    }
}
