/*
 * Immutable record of one FSM transition, holding the new state and the old state. The constructor
 * takes the new state first, so argument order matters.
 */
package com.vc.events;

import com.vc.jnilib.FSM;

public class EventFSMStateChanged {
    private final FSM.State mNewState;
    private final FSM.State mOldState;

    public EventFSMStateChanged(FSM.State newState, FSM.State oldState) {
        mNewState = newState;
        mOldState = oldState;
    }

    public FSM.State getNewState() {
        return mNewState;
    }

    public FSM.State getOldState() {
        return mOldState;
    }
}
