/*
 * Single-contact event with no members of its own beyond the base.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventPictureUpdated extends EventSingleContactBase {

    public EventPictureUpdated(ContactInfo contact) {
        super(contact);
    }
}
