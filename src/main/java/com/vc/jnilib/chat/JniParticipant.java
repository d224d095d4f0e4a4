/*
 * Chat participant record holding an id, a type and a role id. The private constructor turns the
 * int type into ParticipantType, and the private GetType returns it as its ordinal again, so 0, 1
 * and 2 round-trip.
 */
package com.vc.jnilib.chat;

public class JniParticipant {
    public String partId;

    /**
     * These initial values are overwritten by the only constructor.
     */
    public ParticipantType type = ParticipantType.undef;
    public int roleId = -1;

    private JniParticipant(String partId, int type, int roleId) {
        this.partId = partId;
        this.type = ParticipantType.FromInt(type);
        this.roleId = roleId;
    }

    private int GetType() {
        return type.ordinal();
    }

    public enum ParticipantType {
        undef,
        client,
        server;

        private static final ParticipantType[] cache = values();

        public static ParticipantType FromInt(int val) {
            // Out of range, for example 5, gives undef, so GetType would then return 0 rather than
            // 5.
            return val >= 0 && val < cache.length ? cache[val] : undef;
        }
    }

}
