/*
 * Immutable message carrying three strings: the conference id, the peer id and the conference
 * name.
 */
package com.vc.events;

public class EventInviteToMultiSent {
    public final String ConferenceId;
    public final String PeerId;
    public final String ConferenceName;

    public EventInviteToMultiSent(String conferenceId, String peerId, String conferenceName) {
        ConferenceId = conferenceId;
        PeerId = peerId;
        ConferenceName = conferenceName;
    }
}
