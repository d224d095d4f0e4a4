/*
 * Immutable message holding a raw integer result code for a conference.
 */
package com.vc.events;

public class EventConferenceResult {
    public final int Result;

    public EventConferenceResult(int result) {
        Result = result;
    }
}
