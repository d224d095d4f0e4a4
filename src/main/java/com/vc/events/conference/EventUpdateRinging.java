/*
 * Event naming a conference and its from and to parties; the constructor takes from before to, the
 * reverse of the field order.
 */
package com.vc.events.conference;

public class EventUpdateRinging {
    public final String ConfId;
    public final String To;
    public final String From;

    public EventUpdateRinging(String confId, String from, String to) {
        ConfId = confId;
        From = from;
        To = to;
    }
}
