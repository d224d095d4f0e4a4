/*
 * Base holding one final contact list; the protected constructor restricts creation to subclasses
 * and this package.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventMultipleContactsBase {

    public final ArrayList<ContactInfo> Contacts;

    protected EventMultipleContactsBase(ArrayList<ContactInfo> contacts){
        Contacts = contacts;
    }
}
