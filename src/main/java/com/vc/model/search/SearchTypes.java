package com.vc.model.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search modes. Callers pass a mode as its ordinal, so the order is part of the contract.
 */
public enum SearchTypes {
    CONTACTS,
    ADD_CONTACTS,
    CHATS,
    CALLS,
    FORWARD;

    private static final List<SearchTypes> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public static List<SearchTypes> getEntries() {
        return ENTRIES;
    }
}
