/*
 * Carries a contact array in a public, non-final field that receivers can reassign.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSearchServerResults {

    public ContactInfo[] results;

    public EventSearchServerResults(ContactInfo[] results) {
        this.results = results;
    }
}
