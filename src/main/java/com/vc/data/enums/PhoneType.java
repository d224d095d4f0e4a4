/*
 * Phone kinds indexed by ordinal.
 */
package com.vc.data.enums;

public enum  PhoneType {

    INVALID,
    MOBILE,
    WORK,
    HOME,
    OTHER;

    public static PhoneType toType(int id) {
        PhoneType types[] = PhoneType.values();
        // No range check: an id outside 0..4 throws ArrayIndexOutOfBoundsException.
        return types[id];
    }
}
