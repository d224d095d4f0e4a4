/*
 * Pairs a search text with the contacts found for it, both final and set once.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSearchLocalResults {
    public final String searchText;
    public final ContactInfo[] foundContacts;

    public EventSearchLocalResults(final String txt, final ContactInfo[] results) {
        searchText = txt;
        foundContacts = results;
    }
}
