package com.vc.events;

public class EventUpdateConferenceLockState {
    public final String ConferenceId;
    public final boolean State;

    /**
     * Constructor.
     *
     * @param confId  ID of conference.
     * @param state Lock state of conference (true is locked).
     */
    public EventUpdateConferenceLockState(final String confId, final boolean state){
        // The confId may be null; both values are final once set.
        ConferenceId = confId;
        State = state;
    }
}
