/*
 * Outcomes of a translator channel state change decoded by ordinal; 0 is Ok, and an index outside
 * 0..4 gives StateNotChanged.
 */
package com.vc.data.enums;

public enum TranslatorStateResult {
    Ok,
    BadParam,
    WrongChannel,
    ChannellIsBusy,
    StateNotChanged;

    private static final TranslatorStateResult[] cache = values();

    public static TranslatorStateResult FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ?
                cache[mode] :
                TranslatorStateResult.StateNotChanged;
    }
}
