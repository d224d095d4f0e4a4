/*
 * Server choice with fixed codes 0 and 1.
 */
package com.vc.data.enums;

public enum ServerType {

    ONLINE_SERVICE(0),
    CUSTOM_SERVER(1);

    private final int value;

    ServerType(int val){value = val;}

    /**
     * Strict lookup: an unknown code such as 2 throws IllegalArgumentException rather than
     * returning a default.
     */
    static public ServerType getType(int type) {
        for (ServerType t : ServerType.values()) {
            if(t.toInt() == type){
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown server type");
    }

    public int toInt() {
        return value;
    }
}
