package com.vc.events;

public class EventUpdateConferenceWRState {
    public final String ConferenceId;
    public final boolean State;

    /**
     * Constructor.
     *
     * @param confId  ID of conference.
     * @param state WR state of conference.
     */
    public EventUpdateConferenceWRState(final String confId, final boolean state){
        // Both values are final after construction, and confId is not null-checked.
        ConferenceId = confId;
        State = state;
    }
}
