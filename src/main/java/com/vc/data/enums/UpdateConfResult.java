/*
 * Decoded by ordinal: 0 is Success and 4 is Conflict. Any out-of-range index gives UnknownError,
 * the same as code 1.
 */
package com.vc.data.enums;

/**
 * Result of a conference update request.
 */


public enum UpdateConfResult {
    Success,
    UnknownError,
    BadRequest,
    ConfNotFound,
    Conflict;

    private static final UpdateConfResult[] cache = values();

    public static UpdateConfResult FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ?
                cache[mode] :
                UpdateConfResult.UnknownError;
    }
}
