/*
 * Holds one int reason with package-private access and no getter.
 */
package com.vc.events;

public class EventServerPropertyUpdate {
    int reason;

    public EventServerPropertyUpdate(int reason) {
        this.reason = reason;
    }
}
