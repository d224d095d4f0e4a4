/*
 * Immutable message pairing a conference id string with a RejectCause result, both fixed at
 * construction.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventConferencePasswordRequired {
    public final String ConferenceId;
    public final RejectCause Result;

    public EventConferencePasswordRequired(String conferenceId, RejectCause result) {
        ConferenceId = conferenceId;
        Result = result;
    }
}
