/*
 * Only its class distinguishes this event from other single-contact events.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyPhonesUpdated extends EventSingleContactBase {

    public EventMyPhonesUpdated(ContactInfo contact) {
        super(contact);
    }
}
