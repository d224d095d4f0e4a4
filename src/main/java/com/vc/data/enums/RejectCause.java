/*
 * Reasons a call or join is refused, each with an explicit code. UNDEFINED_CAUSE is -1, the next
 * block runs densely from 0 to 18, and the last block runs from 401 to 417 with 404 skipped.
 */
package com.vc.data.enums;

public enum RejectCause {
    UNDEFINED_CAUSE(-1),
    REJECTED_BY_PARTICIPANT(0),
    CONFERENCE_IS_BUSY(1),
    PARTICIPANT_IS_BUSY(2),
    PARTICIPANT_NOT_AVAILABLE_NOW(3),
    INVALID_CONFERENCE(4),
    INVALID_PARTISIPANT(5),
    JOIN_OK(6),
    REACH_MONEY_LIMIT(7),
    REJECTED_BY_ACCESS_DENIED(8),
    REJECTED_BY_LOGOUT(9),
    REJECTED_BY_RESOURCE_LIMIT(10),
    REJECTED_BY_LOCAL_RES(11),
    CONFERENCE_PASSWORD_REQUIRED(12),
    REJECTED_BY_WRONG_PASSWORD(13),
    REJECTED_BY_NOFRIEND(14),
    REJECTED_BY_BADRATING(15),
    REJECTED_BY_TIMEOUT(16),
    BY_ANOTHER_INSTANCE(17),
    USER_IS_GCONF_OWNER(18),
    VSS_CONF_NOT_FOUND(401),
    VSS_CANT_MAKE_CONF_ID(402),
    VSS_CONF_NOT_VALID(403),
    VSS_CONF_ACCESS_DENIED(405),
    VSS_CONF_NO_MONEY(406),
    VSS_CONF_MAX_PART_NUMBER(407),
    VSS_CONF_NOT_STARTED(408),
    VSS_CONF_EXPIRED(409),
    VSS_CONF_ROUTER_DENIED(410),
    VSS_CONF_LIC_LIMITED(411),
    VSS_CONF_EXISTS(412),
    VSS_CONF_ROAMING_CONNECT_FAILED(413),
    VSS_CONF_ROAMING_DENIED_LOCAL(414),
    VSS_CONF_ROAMING_DENIED_REMOTE(415),
    VSS_CONF_MAX_PART_NUMBER_GUEST(416),
    VSS_CONF_MCU_MODE(417);

    private final int value;
    RejectCause(int id){
        this.value = id;
    }

    public int ToInt(){
        return value;
    }

    /**
     * Cached once so a lookup does not copy values() on each call.
     */
    private static final RejectCause[] cache = values();
    /**
     * Matches on the stored code, not the ordinal, because the codes have gaps. For example, 405
     * gives VSS_CONF_ACCESS_DENIED although its ordinal is 23. Codes 404, 19 or any other unlisted
     * code give UNDEFINED_CAUSE, the same as -1.
     */
    public static RejectCause fromInt(int index) {
        for (RejectCause val :cache) {
            if (val.value == index) {
                return val;
            }
        }
        return UNDEFINED_CAUSE;
    }
}
