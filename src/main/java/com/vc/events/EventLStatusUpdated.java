/*
 * Subclass that hands a list of instances to the multiple-instances base and adds no members of
 * its own.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

public class EventLStatusUpdated extends EventMultipleInstancesBase {

    public EventLStatusUpdated(ArrayList<InstanceInfo> instances) {
        super(instances);
    }
}
