/*
 * Adds no members; the contact comes through the single-contact base.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyStatusUpdated extends EventSingleContactBase {

    public EventMyStatusUpdated(ContactInfo contact) {
        super(contact);
    }
}
