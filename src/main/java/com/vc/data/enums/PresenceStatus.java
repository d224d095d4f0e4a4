/*
 * Presence states with explicit numeric values, where LOGOFF is 0 and undefined and invalid states
 * are negative.
 */
package com.vc.data.enums;

public enum PresenceStatus {
    UNDEFINED(-127),
    INVALID(-1),
    LOGOFF(0),
    ONLINE(1),
    BUSY(2),
    PUBLIC(3),
    VIP_PUBLIC(4),
    MULTIHOST(5);

    private final int value;

    PresenceStatus(int val) {
        value = val;
    }

    /**
     * Matches the stored value, not the ordinal: 3 gives PUBLIC, -1 gives INVALID, and an
     * unmatched value such as 6 gives UNDEFINED.
     */
    static public PresenceStatus FromInt(int index) {
        for (PresenceStatus type : PresenceStatus.values()) {
            if (type.ToInt() == index) {
                return type;
            }
        }
        return UNDEFINED;
    }

    public int ToInt() {
        return value;
    }
}
