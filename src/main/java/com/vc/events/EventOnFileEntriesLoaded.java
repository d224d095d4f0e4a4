/*
 * Immutable message holding a list of TCFileEntry items; the ArrayList reference is kept as
 * passed.
 */
package com.vc.events;

import com.vc.data.chat.Files.TCFileEntry;

import java.util.ArrayList;

public class EventOnFileEntriesLoaded {
    public final ArrayList<TCFileEntry> tcFileEntries;

    public EventOnFileEntriesLoaded(ArrayList<TCFileEntry> tcFileEntries) {
        this.tcFileEntries = tcFileEntries;
    }
}
