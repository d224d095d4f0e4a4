/*
 * Carries one public, non-final InCall flag set from the constructor argument.
 */
package com.vc.events;

public class EventPhoneStateChanged {
    public boolean InCall;

    public EventPhoneStateChanged(boolean b) {
        InCall = b;
    }
}
