/*
 * Immutable message carrying one InstanceInfo for an audio filter state report.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnDeviceAudioFilterState {
    public final InstanceInfo Info;

    public EventOnDeviceAudioFilterState(InstanceInfo info) {
        Info = info;
    }
}
