/*
 * Immutable message carrying one InstanceInfo, set at construction.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventSlideshowChanged {
    public final InstanceInfo Info;

    public EventSlideshowChanged(InstanceInfo info) {
        Info = info;
    }
}
