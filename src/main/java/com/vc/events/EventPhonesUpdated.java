/*
 * Subclass passing a contact list to the multiple-contacts base; it adds no members.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventPhonesUpdated extends EventMultipleContactsBase {

    public EventPhonesUpdated(ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
