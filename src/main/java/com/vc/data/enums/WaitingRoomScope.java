/*
 * Which participants a waiting room applies to, decoded by ordinal; 0 and every out-of-range index
 * give All.
 */
package com.vc.data.enums;

public enum WaitingRoomScope {
    All,
    Unplanned,
    Strangers,
    Guests;

    private static final WaitingRoomScope[] cache = values();

    public static WaitingRoomScope FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ? cache[mode] : WaitingRoomScope.All;
    }
}
