package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Container for instance in EventBus.
 */
public class EventSingleInstanceBase {

    /**
     * Instance.
     */
    public final InstanceInfo Instance;

    /**
     * Constructor.
     *
     * @param instance Instance to store.
     */
    protected  EventSingleInstanceBase(InstanceInfo instance) {
        // The instance is stored uncopied and cannot be replaced once set.
        Instance = instance;
    }
}
