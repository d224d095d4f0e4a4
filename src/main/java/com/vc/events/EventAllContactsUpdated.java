/*
 * Event carrying a contacts array in a public, mutable field.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventAllContactsUpdated {
    public ContactInfo[] Contacts;

    public EventAllContactsUpdated(ContactInfo[] contacts) {
        Contacts = contacts;
    }
}
