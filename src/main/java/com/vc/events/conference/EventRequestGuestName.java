/*
 * Event pairing a conference id with a title string, both kept as given.
 */
package com.vc.events.conference;

public class EventRequestGuestName {
    public final String ConfId;
    public final String Title;

    public EventRequestGuestName(String confId, String title) {
        ConfId = confId;
        Title = title;
    }
}
