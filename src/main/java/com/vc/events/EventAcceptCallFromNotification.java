/*
 * Immutable event holding a conference id and a peer id.
 */
package com.vc.events;

public class EventAcceptCallFromNotification {
    public final String ConferenceId;
    public final String PeerId;
    public EventAcceptCallFromNotification(String conferenceId, String peerId) {
        ConferenceId = conferenceId;
        PeerId = peerId;
    }
}
