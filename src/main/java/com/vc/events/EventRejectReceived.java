/*
 * Carries a rejection as a peer id, a display name and a RejectCause, stored in final public
 * fields with no validation.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventRejectReceived {
    public final String PeerId;
    public final String DisplayName;
    public final RejectCause Result;

    public EventRejectReceived(final String peerId,
                               final String displayName,
                               final RejectCause result) {
        PeerId = peerId;
        DisplayName = displayName;
        Result = result;
    }
}
