/*
 * Event holding one flag, ForceCloseApp, set from the constructor.
 */
package com.vc.events.system;

public class EventCloseApp {
    public final boolean ForceCloseApp;

    public EventCloseApp(boolean forceCloseApp) {
        this.ForceCloseApp = forceCloseApp;
    }
}
