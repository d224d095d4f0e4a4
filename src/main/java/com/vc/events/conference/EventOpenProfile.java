/*
 * Event carrying one peer id; a "#tel:" prefix marks a phone number.
 */
package com.vc.events.conference;

public class EventOpenProfile {
    public final String PeerId;

    public EventOpenProfile(String peedId) {
        PeerId = peedId;
    }
}
