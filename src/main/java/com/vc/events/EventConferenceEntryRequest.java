/*
 * Read-only wrapper around a single InstanceInfo, set in the constructor and returned unchanged by
 * getInfo.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventConferenceEntryRequest {
    private final InstanceInfo mInfo;

    public EventConferenceEntryRequest(InstanceInfo info) {
        mInfo = info;
    }

    public InstanceInfo getInfo() {
        return mInfo;
    }
}
