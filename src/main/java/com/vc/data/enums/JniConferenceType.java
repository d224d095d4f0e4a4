/*
 * Maps the engine's integer conference codes to enum constants, then folds those constants into
 * the coarser ConferenceType kinds. For multistream, the fold also reads the current group
 * subtype. getType scans every constant in declaration order, so each code must stay unique.
 * getCurrentType reads the live type from FSM.
 */
package com.vc.data.enums;

import com.vc.jnilib.FSM;

/**
 * Conference type as the engine reports it. CT_UNDEF stands for any code not listed.
 */
public enum JniConferenceType {
    CT_UNDEF(-1),
    CT_PRIVATE(0),
    CT_MULTISTREAM(1),
    CT_INTERCOM(2),
    CT_PRIVATE_DIRECTLY(3);

    private final int mValue;

    JniConferenceType(int value) {
        mValue = value;
    }

    /**
     * This is a linear search over values(). For example, id 3 returns CT_PRIVATE_DIRECTLY, while
     * 7 or any other unlisted code falls through to CT_UNDEF, never null.
     */
    public static JniConferenceType getType(int id) {
        for (JniConferenceType type : values()) {
            if (type.mValue == id) {
                return type;
            }
        }
        return CT_UNDEF;
    }

    public static JniConferenceType getCurrentType() {
        return FSM.GetConferenceType();
    }

    /**
     * A multistream conference takes its kind from the current group subtype.
     */
    public static ConferenceType simplifyJniConferenceType(JniConferenceType type) {
        // A switch on a null enum would throw, so null is mapped to UNKNOWN first.
        if (type == null) {
            return ConferenceType.UNKNOWN;
        }
        switch (type) {
            case CT_PRIVATE:
            case CT_PRIVATE_DIRECTLY:
                return ConferenceType.P2P;
            case CT_MULTISTREAM:
                switch (GroupConferenceSubType.getCurrentType()) {
                    case GCST_ROLE:
                        return ConferenceType.ROLE;
                    case GCST_ALL_TO_OWNER:
                    case GCST_PENDING_ALL_TO_OWNER:
                        return ConferenceType.ONE2ALL;
                    default:
                        return ConferenceType.ALL2ALL;
                }
            case CT_INTERCOM:
                return ConferenceType.ALL2ALL;
            // CT_UNDEF lands here as well.
            default:
                return ConferenceType.UNKNOWN;
        }
    }
}
