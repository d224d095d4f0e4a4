/*
 * Holds three InstanceInfo arrays: the participant list and the entries added and removed, each
 * returned by its getter as the same reference passed in.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Participants change event
 */
public class EventParticipantsListChanged {
    private InstanceInfo[] participants;
    private InstanceInfo[] addedParticipants;
    private InstanceInfo[] removedParticipants;

    /**
     * Arrays are stored without copying or null checks, so changes made to them by the caller or a
     * receiver show through every getter.
     */
    public EventParticipantsListChanged(final InstanceInfo[] participantsList, final InstanceInfo[] added, final InstanceInfo[] removed) {
        participants = participantsList;
        addedParticipants = added;
        removedParticipants = removed;
    }

    public InstanceInfo[] getParticipants() {
        return participants;
    }

    public InstanceInfo[] getAddedParticipants() {
        return addedParticipants;
    }

    public InstanceInfo[] getRemovedParticipants() {
        return removedParticipants;
    }
}
