/*
 * Event holding a conference id and a new expiry time, taken from the constructor's newTime
 * argument.
 */
package com.vc.events.conference;

public class EventNotifyConferenceIsProlonged {
    public final String ConfId;
    public final long ExpireTime;

    public EventNotifyConferenceIsProlonged(String conferenceId, long newTime) {
        ConfId = conferenceId;
        ExpireTime = newTime;
    }
}
