/*
 * Immutable message exposing one InstanceInfo through getInfo, set once by the constructor.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnRoleDowngrade {
    private final InstanceInfo mInfo;

    public EventOnRoleDowngrade(InstanceInfo info) {
        mInfo = info;
    }

    public InstanceInfo getInfo() {
        return mInfo;
    }
}
