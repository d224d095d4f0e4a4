/*
 * Pairs a search text with the call records found for it; both fields are final and set once.
 */
package com.vc.events;

import com.vc.jnilib.data.CallInfoJni;

public class EventLastCallsSearchResults {
    public final String searchText;
    /**
     * The array reference is stored as given, so later changes to it by the caller show through
     * here.
     */
    public final CallInfoJni[] foundCalls;

    public EventLastCallsSearchResults(final String txt, final CallInfoJni[] results) {
        searchText = txt;
        foundCalls = results;
    }
}
