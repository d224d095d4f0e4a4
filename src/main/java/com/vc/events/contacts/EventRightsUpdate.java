/*
 * Adds nothing to EventSingleContactBase; it passes one ContactInfo up and differs only by type.
 */
package com.vc.events.contacts;

import com.vc.data.contacts.ContactInfo;
import com.vc.events.EventSingleContactBase;

public class EventRightsUpdate extends EventSingleContactBase {
    public EventRightsUpdate(ContactInfo contact) {
        super(contact);
    }
}
