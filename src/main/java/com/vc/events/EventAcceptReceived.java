/*
 * Immutable message that carries one InstanceInfo, set at construction.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventAcceptReceived {
    public final InstanceInfo Info;

    public EventAcceptReceived(InstanceInfo info) {
        Info = info;
    }
}
