/*
 * Immutable message carrying one InstanceInfo, fixed at construction.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventPinEvent {
    public final InstanceInfo Info;

    public EventPinEvent(InstanceInfo info) {
        Info = info;
    }
}
