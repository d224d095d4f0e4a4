/*
 * Single-contact event; the base's Contact field holds all its data.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyPictureUpdated extends EventSingleContactBase {

    public EventMyPictureUpdated(ContactInfo contact) {
        super(contact);
    }
}
