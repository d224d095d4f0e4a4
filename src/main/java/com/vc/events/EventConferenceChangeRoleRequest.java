/*
 * Immutable message exposing, through getInfo, the one InstanceInfo passed to its constructor.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventConferenceChangeRoleRequest {
    private final InstanceInfo mInfo;

    public EventConferenceChangeRoleRequest(InstanceInfo info) {
        mInfo = info;
    }

    public InstanceInfo getInfo() {
        return mInfo;
    }
}
