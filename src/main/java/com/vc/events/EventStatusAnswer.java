/*
 * Single-contact event distinguished from its siblings only by its class.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventStatusAnswer extends EventSingleContactBase {

    public EventStatusAnswer(ContactInfo contact) {
        super(contact);
    }
}
