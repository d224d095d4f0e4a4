/*
 * Multiple-contacts event that adds nothing to the base; only its class sets it apart.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventStatusUpdated extends EventMultipleContactsBase {

    public EventStatusUpdated(ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
