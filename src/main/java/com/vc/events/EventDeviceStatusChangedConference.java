/*
 * Immutable message carrying one InstanceInfo, fixed when the object is built.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventDeviceStatusChangedConference {
    public final InstanceInfo Info;

    public EventDeviceStatusChangedConference(InstanceInfo info) {
        Info = info;
    }
}
