/*
 * Event reporting whether expert mode is enabled, read through isEnable().
 */
package com.vc.events;

public class EventExpertMode {

    private boolean isEnable = false;

    public EventExpertMode(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable()
    {
        return isEnable;
    }
}
