/*
 * Immutable message carrying one InstanceInfo for a video filter state report.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnDeviceVideoFilterState {
    public final InstanceInfo Info;

    public EventOnDeviceVideoFilterState(InstanceInfo info) {
        Info = info;
    }
}
