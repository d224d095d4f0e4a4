/*
 * Immutable message carrying the single TCFileEntry given at construction.
 */
package com.vc.events;

import com.vc.data.chat.Files.TCFileEntry;

public class EventFileSelected {
    public final TCFileEntry tcFileEntry;

    public EventFileSelected(TCFileEntry tcFileEntry) {
        this.tcFileEntry = tcFileEntry;
    }
}
