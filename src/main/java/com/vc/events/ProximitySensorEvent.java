/*
 * Event carrying whether the proximity sensor should be enabled, exposed through a read-only
 * getter.
 */
package com.vc.events;

public class ProximitySensorEvent {
    private final boolean isEnabled;

    public ProximitySensorEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
