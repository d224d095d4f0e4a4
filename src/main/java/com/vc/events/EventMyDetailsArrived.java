/*
 * Adds nothing to the single-contact base; only its class tells it apart.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyDetailsArrived extends EventSingleContactBase {

    public EventMyDetailsArrived(ContactInfo contact) {
        super(contact);
    }
}
