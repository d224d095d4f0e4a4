/*
 * Single-contact event with no members beyond those of the base.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyExtStatusUpdated extends EventSingleContactBase {

    public EventMyExtStatusUpdated(ContactInfo contact) {
        super(contact);
    }
}
