/*
 * Subclass of EventSingleContactBase that only forwards its ContactInfo to the base constructor.
 */
package com.vc.events.contacts;

import com.vc.data.contacts.ContactInfo;
import com.vc.events.EventSingleContactBase;

public class EventTariffUpdate extends EventSingleContactBase {
    public EventTariffUpdate(ContactInfo contact) {
        super(contact);
    }
}
