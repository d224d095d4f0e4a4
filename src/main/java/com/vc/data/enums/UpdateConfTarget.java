/*
 * Update target decoded by ordinal; only 1 gives Conference, and every other value gives Session.
 */
package com.vc.data.enums;

public enum UpdateConfTarget {
    Session,
    Conference;

    private static final UpdateConfTarget[] cache = values();
    public static UpdateConfTarget FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ?
                cache[mode] :
                UpdateConfTarget.Session;
    }
}
