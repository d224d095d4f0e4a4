package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

/**
 * Container for lists of instances in SDKEvents.
 */
public class EventMultipleInstancesBase {

    /**
     * List of instances.
     */
    public final ArrayList<InstanceInfo> Instances;

    /**
     * Constructor.
     *
     * @param instances List of instances to store.
     */
    protected EventMultipleInstancesBase(ArrayList<InstanceInfo> instances) {
        // The caller's list is kept by reference, so later changes to it appear here.
        Instances = instances;
    }
}
