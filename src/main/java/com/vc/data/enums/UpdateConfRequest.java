/*
 * Kinds of conference update request decoded by ordinal, so constant order fixes each code:
 * UpdateAlias is 1 and UpdateExpirationTime is 10.
 */
package com.vc.data.enums;

public enum UpdateConfRequest {
    Undefined,
    UpdateAlias,
    UpdateTopic,
    UpdatePin,
    LockConfParts,
    UnlockConfParts,
    ShowCustomDisplayNames,
    HideCustomDisplayNames,
    UpdateWRState,
    UpdateRecIndicationState,
    UpdateExpirationTime;

    private static final UpdateConfRequest[] cache = values();

    /**
     * Negative values and anything from 11 up return Undefined, the same as code 0.
     */
    public static UpdateConfRequest FromInt(int mode) {
        return (mode >=0) && (mode < cache.length) ?
                cache[mode] :
                UpdateConfRequest.Undefined;
    }

}
