/*
 * Base holding one final ContactInfo; the protected constructor limits creation to subclasses and
 * this package.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSingleContactBase {

    public final ContactInfo Contact;

    protected EventSingleContactBase(ContactInfo contact) {
        Contact = contact;
    }
}
