/*
 * Reasons a conference or call ended, decoded by ordinal. Constant order fixes each code, so
 * UNKNOWN is 0 and TERMINATED_BY_FREE_LIC_CONF_SLOT is 18.
 */
package com.vc.data.enums;

public enum TerminationCause {
    UNKNOWN,
    TERMINATED_BY_STREAMS,
    TERMINATED_BY_PART_LEAVE,
    TERMINATED_BY_DELETE,
    TERMINATED_BY_REJECT,
    TERMINATED_BY_EXPIR,
    TERMINATED_BY_SERVER_RESTART,
    TERMINATED_BY_PART_ACCDEN,
    TERMINATED_BY_CREATE_NEW,
    TERMINATED_BY_LOW_RESOURCES,
    TERMINATED_BY_HUNGUP,
    TERMINATED_BY_INVITE_REJECT,
    TERMINATED_BY_INVITE_NOT_FOUND,
    TERMINATED_BY_INVITE_OFFLINE,
    TERMINATED_BY_INVITE_BUSY,
    TERMINATED_BY_ADMIN,
    TERMINATED_BY_ANOTHER_ACCEPT,
    TERMINATED_BY_ANOTHER_REJECT,
    TERMINATED_BY_FREE_LIC_CONF_SLOT;

    private static final TerminationCause[] cache = values();
    /**
     * Negative values and anything from 19 up fall back to UNKNOWN, the same constant that code 0
     * decodes to.
     */
    public static TerminationCause FromInt(int term_cause) {
        return (term_cause >= 0) && (term_cause < cache.length) ?
                cache[term_cause] :
                TerminationCause.UNKNOWN;
    }
}
