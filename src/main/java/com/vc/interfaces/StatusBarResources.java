/*
 * Maps each status bar state in StatusBarResource to a small and a large icon resource id.
 */
package com.vc.interfaces;

public interface StatusBarResources {
    enum StatusBarResource {
        ONLINE,
        MSG,
        CALL_MISSED,
        IN_CONFERENCE,
        INCOMING_INVITATION
    }

    int getIconId(StatusBarResource resource);

    int getBigIconId(StatusBarResource resource);
}
