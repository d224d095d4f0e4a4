/*
 * Event holding one boolean, InProgress, set from the constructor.
 */
package com.vc.events.system;

public class EventFileTransferInProgress {
    public final boolean InProgress;

    public EventFileTransferInProgress(boolean inProgress) {
        InProgress = inProgress;
    }
}
