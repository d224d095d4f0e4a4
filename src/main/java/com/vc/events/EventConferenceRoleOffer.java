/*
 * Immutable message giving access to one InstanceInfo via getInfo, fixed at construction.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventConferenceRoleOffer {
    private final InstanceInfo mInfo;

    public EventConferenceRoleOffer(InstanceInfo info) {
        mInfo = info;
    }

    public InstanceInfo getInfo() {
        return mInfo;
    }
}
