/*
 * Passes one InstanceInfo to the single-instance base and adds nothing else.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventMyLStatusUpdated extends EventSingleInstanceBase {

    public EventMyLStatusUpdated(InstanceInfo contact) {
        super(contact);
    }
}
