/*
 * Language-update outcomes decoded by ordinal; 2 is Success, and 0 or any index outside 0..2 gives
 * ChannelNotChanged.
 */
package com.vc.data.enums;

public enum UpdateConfLanguageResult {
    ChannelNotChanged,
    WrongLanguage,
    Success;

    private static final UpdateConfLanguageResult[] cache = values();

    public static UpdateConfLanguageResult FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ?
                cache[mode] :
                UpdateConfLanguageResult.ChannelNotChanged;
    }
}
