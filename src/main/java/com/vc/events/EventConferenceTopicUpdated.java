/*
 * Event carrying the new topic text of a conference.
 */
package com.vc.events;

public class EventConferenceTopicUpdated {

    public final String newTopic;

    public EventConferenceTopicUpdated(String newTopic) {
        this.newTopic = newTopic;
    }
}
