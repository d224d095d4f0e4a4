/*
 * Holds one call-history record built from raw integer and string fields, converting the
 * conference kind, state and termination cause into enums on construction. Query methods derive
 * their answers from those fields. Direction codes give incoming, outgoing or missed, and the
 * conference type splits peer-to-peer from multi-party calls. That split then decides which
 * identifier getIdFull returns and whether shouldIgnore drops the record. equals and hashCode
 * compare the same thirteen fields, and every field except m_confType and m_state is final.
 */
package com.vc.jnilib.data;

import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.TerminationCause;

import java.util.Objects;

public class CallInfoJni {
    /**
     * Request-type codes 0, 1 and 2 for all, read and unread; unlike the DIRECTION_ codes they are
     * instance fields, so reading them needs a CallInfoJni object.
     */
    public final int REQUEST_TYPE_ALL = 0;
    public final int REQUEST_TYPE_READ = 1;
    public final int REQUEST_TYPE_UNREAD = 2;

    /**
     * Direction codes compared against m_direction; exactly one of isIncoming, isOutgoing or
     * isMissed is true when the stored code is 0, 1 or 2, and none of them for any other value.
     */
    public static final int DIRECTION_IN = 0; // incoming
    public static final int DIRECTION_OUT = 1;  // outgoing
    public static final int DIRECTION_MISS = 2; // incoming / missed

    private final long m_id;
    private final int m_direction;
    /**
     * Left non-final and package-private, as is m_state, so code in this package can reassign the
     * conference type or state after construction.
     */
    JniConferenceType m_confType;
    private final String m_peerId;
    private final boolean m_readDone;
    private final long m_startTime;
    private final long m_endTime;
    private final long m_duration;
    private final String m_conferenceId;
    private final String m_conferenceCallId;
    private final String m_conferenceName;
    State m_state;
    private final boolean m_isModerator;
    private final TerminationCause m_terminationCause;
    private final String m_linkedChat;

    // Possible states for chat entry
    public enum State {
        in_progress(0), // i.e. conference is started
        invite_sent(1), // conference was created, invitations were sent
        invite_received(2), // peer of conference called current user
        invite_to_multi_sent(3), // conference was created, invitations (multi) were sent
        invite_to_multi_received(4), // peer of conference (multi) called current user
        reqinvite_sent(5), // conference was created, resend invitations (reqinvite) were sent
        reqinvite_received(6), // peer of conference (multi) called current user using resend invitation (reqInvite)
        accept_sent(7), // invite (peer to peer) was accepted
        accept_received(8), // peer accepted invite (peer to peer)
        join_sent(9), // join was accepted
        join_received(10), // peer asked to join (multi conference)

        // Conference logically deleted
        conf_deleted(999);

        /**
         * values() builds a new array on each call, so it is cached once; positions 0 to 10 line
         * up with the declared codes and position 11 is conf_deleted, while code 999 itself
         * reaches conf_deleted through the fallback.
         */
        private static final State[] cache = values();
        private final int m_value;

        State(int _value) {
            m_value = _value;
        }

        // Looks up by position; out-of-range values map to conf_deleted
        public static State get(int value) {
            return (value >= 0 && value < cache.length ? cache[value] :
                    conf_deleted);
        }
    }

    /**
     * Converts the three integer codes through JniConferenceType.getType, State.get and
     * TerminationCause.FromInt; _userID becomes the peer id and every other argument is stored as
     * given, with no null checks on the strings.
     */
    public CallInfoJni(long _id,
                       int _direction,
                       int _confType,
                       String _userID,
                       boolean _readDone,
                       long _startTime,
                       long _endTime,
                       long _duration,
                       String _confID,
                       String _confCallId,
                       String _confName,
                       int _state,
                       boolean _isModerator,
                       int cause,
                       String linkedChat) {
        m_id = _id;
        m_direction = _direction;
        m_confType = JniConferenceType.getType(_confType);
        m_peerId = _userID;
        m_readDone = _readDone;
        m_startTime = _startTime;
        m_endTime = _endTime;
        m_duration = _duration;
        m_conferenceId = _confID;
        m_conferenceCallId = _confCallId;
        m_conferenceName = _confName;
        m_state = State.get(_state);
        m_isModerator = _isModerator;
        m_terminationCause = TerminationCause.FromInt(cause);
        m_linkedChat = linkedChat;
    }

    public long getId() {
        return m_id;
    }

    /**
     * Picks the identifier that names this call: for a multi-party call the conference call id
     * when non-empty, otherwise the conference id; for a peer-to-peer call the peer id. For
     * example a group call with an empty call id and conference id C returns C. In the multi case
     * the call id must be non-null, since isEmpty is called on it.
     */
    @SuppressWarnings("WeakerAccess")
    public String getIdFull() {
        String id = "";

        if (isMulti()) {
            id = ! getM_conferenceCallId().isEmpty() ? getM_conferenceCallId() : getM_conferenceId();
        }
        else {
            id = getPeerId();
        }

        return id;
    }

    public String getPeerId() {
        return m_peerId;
    }

    public int getDirection() {
        return m_direction;
    }

    public boolean isIncoming() {
        return m_direction == DIRECTION_IN;
    }

    public boolean isOutgoing() {
        return m_direction == DIRECTION_OUT;
    }

    public boolean isMissed() {
        return m_direction == DIRECTION_MISS;
    }

    /**
     * Only an outgoing call can be missed on the recipient side, and it counts as missed when the
     * end time is not after the start time: start 1000 with end 1000 gives true, end 1500 gives
     * false. Incoming and missed-incoming records give false.
     */
    public boolean isMissedOnRecipientSide() {
        boolean missed = false;

        if (m_direction != DIRECTION_OUT) {
            missed = false;
        }
        else {
            missed = (m_endTime <= m_startTime);
        }

        return missed;
    }

    /**
     * True only for CT_PRIVATE and CT_PRIVATE_DIRECTLY; every other conference type falls through
     * to false and so counts as multi in isMulti, getIdFull and shouldIgnore. m_confType must be
     * non-null, because switching on a null enum throws NullPointerException.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isP2P() {
        switch (m_confType) {
            case CT_PRIVATE:
                return true;
            case CT_PRIVATE_DIRECTLY:
                return true;
        }

        return false;
    }

    public boolean isMulti() {
        return !isP2P();
    }

    /**
     * Returns the same value as getId; the getM_ and isM_ getters expose fields under their field
     * names.
     */
    public long getM_id() {
        return m_id;
    }

    public int getM_direction() {
        return m_direction;
    }

    public JniConferenceType getM_confType() {
        return m_confType;
    }

    public boolean isM_readDone() {
        return m_readDone;
    }

    public long getM_startTime() {
        return m_startTime;
    }

    public long getM_endTime() {
        return m_endTime;
    }

    public String getM_conferenceId() {
        return m_conferenceId;
    }

    /**
     * True for a multi-party record with both an empty conference id and an empty name; a
     * peer-to-peer record never matches. Both strings must be non-null for multi records, as
     * isEmpty is called on them.
     */
    public boolean shouldIgnore() {
        return isMulti() && getM_conferenceId().isEmpty() && getM_conferenceName().isEmpty();
    }

    @SuppressWarnings("WeakerAccess")
    public String getM_conferenceCallId() {
        return m_conferenceCallId;
    }

    public String getM_conferenceName() {
        return m_conferenceName;
    }

    public String getLinkedChat() {
        return m_linkedChat;
    }

    public State getM_state() {
        return m_state;
    }

    public boolean isM_isModerator() {
        return m_isModerator;
    }

    public TerminationCause getTerminationCause() {
        return m_terminationCause;
    }

    /**
     * Lists every field except m_terminationCause and m_linkedChat.
     */
    @Override
    public String toString() {
        return "CallInfoJni{" +
                "m_id=" + m_id +
                ", m_direction=" + m_direction +
                ", m_confType=" + m_confType +
                ", m_peerId='" + m_peerId + '\'' +
                ", m_readDone=" + m_readDone +
                ", m_startTime=" + m_startTime +
                ", m_endTime=" + m_endTime +
                ", m_duration=" + m_duration +
                ", m_conferenceId='" + m_conferenceId + '\'' +
                ", m_conferenceCallId='" + m_conferenceCallId + '\'' +
                ", m_conferenceName='" + m_conferenceName + '\'' +
                ", m_state=" + m_state +
                ", m_isModerator=" + m_isModerator +
                '}';
    }

    /**
     * Compares the same thirteen fields that hashCode hashes, leaving out m_terminationCause and
     * m_linkedChat, so two records differing only in those count as equal and hash alike. Enums
     * are compared by identity and strings through Objects.equals, which accepts nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallInfoJni that = (CallInfoJni) o;
        return m_id == that.m_id &&
                m_direction == that.m_direction &&
                m_readDone == that.m_readDone &&
                m_startTime == that.m_startTime &&
                m_endTime == that.m_endTime &&
                m_duration == that.m_duration &&
                m_isModerator == that.m_isModerator &&
                m_confType == that.m_confType &&
                Objects.equals(m_peerId, that.m_peerId) &&
                Objects.equals(m_conferenceId, that.m_conferenceId) &&
                Objects.equals(m_conferenceCallId, that.m_conferenceCallId) &&
                Objects.equals(m_conferenceName, that.m_conferenceName) &&
                m_state == that.m_state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_id, m_direction, m_confType, m_peerId, m_readDone, m_startTime, m_endTime, m_duration, m_conferenceId, m_conferenceCallId, m_conferenceName, m_state, m_isModerator);
    }
}
