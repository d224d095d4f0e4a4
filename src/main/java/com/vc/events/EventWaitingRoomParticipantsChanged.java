/*
 * Event carrying the waiting room's instance list, stored through the shared multiple-instances
 * base class.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

public class EventWaitingRoomParticipantsChanged extends EventMultipleInstancesBase {
    public EventWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> instances) {
        super(instances);
    }
}
