/*
 * Maps numeric conference type codes to constants by scanning every value; an unmatched code such
 * as 7 returns UNKNOWN, the same constant as code -1.
 */
package com.vc.data.enums;

public enum ConferenceType {
    
    UNKNOWN(-1),
    
    P2P(0),
    ALL2ALL (1),
    ONE2ALL (2),
    ROLE(3);

    private final int value;

    ConferenceType(int val) {
        this.value = val;
    }

    public static ConferenceType getType(int id) {
        for (ConferenceType type : ConferenceType.values()) {
            if (type.toInt() == id) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int toInt() { return this.value; }
}
