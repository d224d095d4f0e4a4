/*
 * Event pairing an availability flag with the android.net.Network it refers to, stored by
 * reference.
 */
package com.vc.events.system;

import android.net.Network;

public class EventNetworkChanged {
    public final boolean Available;
    public final Network Net;

    public EventNetworkChanged(boolean available, Network net) {
        this.Available = available;
        this.Net = net;
    }
}
