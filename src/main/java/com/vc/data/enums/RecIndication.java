/*
 * Recording-indication setting decoded by ordinal: 1 gives Enabled, 2 gives Disabled, and 0 or any
 * index outside 0..2 gives Default.
 */
package com.vc.data.enums;

public enum RecIndication {
    Default,
    Enabled,
    Disabled;

    private static final RecIndication[] cache = values();

    public static RecIndication FromInt(int index) {
        return (index >=0) && (index < cache.length) ?
                cache[index] :
                RecIndication.Default;
    }
}
