/*
 * Immutable message carrying one AttachType value set when constructed.
 */
package com.vc.events;

import com.vc.data.enums.AttachType;

public class EventChangeAttachView {
    public final AttachType type;

    public EventChangeAttachView(AttachType type) {
        this.type = type;
    }
}
