package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Notification about user requested an invite.
 */
public class EventRequestInvite {
    public final InstanceInfo Info;

    /**
     * The requesting instance is stored as given and never replaced.
     */
    public EventRequestInvite(InstanceInfo info) {
        Info = info;
    }
}
