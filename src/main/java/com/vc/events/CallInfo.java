/*
 * Copies a CallInfoJni into an immutable call record. The timestamp is the end time, and duration
 * is end minus start; start 1000 and end 61000 give 60000 in CallInfoJni's units.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceType;
import com.vc.jnilib.data.CallInfoJni;

public class CallInfo {
    private final String peerId;
    private final long timestamp;
    private final int direction;
    private final JniConferenceType type;
    private final String conferenceName;
    private final String conferenceId;
    private final CallInfoJni.State state;
    private final boolean isMissedOnRecipientSide;
    private final long duration;

    public CallInfo(CallInfoJni callInfoJni) {
        peerId = callInfoJni.getPeerId();
        timestamp = callInfoJni.getM_endTime();
        direction = callInfoJni.getDirection();
        type = callInfoJni.getM_confType();
        conferenceName = callInfoJni.getM_conferenceName();
        // A non-empty conference call id wins; null or "" falls back to the plain conference id.
        if (callInfoJni.getM_conferenceCallId() != null && !callInfoJni.getM_conferenceCallId().isEmpty()) {
            conferenceId = callInfoJni.getM_conferenceCallId();
        } else {
            conferenceId = callInfoJni.getM_conferenceId();
        }
        state = callInfoJni.getM_state();
        isMissedOnRecipientSide = callInfoJni.isMissedOnRecipientSide();
        duration = callInfoJni.getM_endTime() - callInfoJni.getM_startTime();
    }

    /**
     * True only for CT_PRIVATE_DIRECTLY and CT_PRIVATE; isMulti is true for every other type.
     */
    public boolean isP2P() {
        switch (type) {
            case CT_PRIVATE_DIRECTLY:
            case CT_PRIVATE:
                return true;
        }
        return false;
    }

    public CallInfoJni.State getState() {
        return state;
    }

    public boolean isMulti() {
        return !isP2P();
    }

    public String getPeerId() {
        return peerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDirection() {
        return direction;
    }

    public JniConferenceType getType() {
        return type;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public boolean isMissedOnRecipientSide() {
        return isMissedOnRecipientSide;
    }

    public long getDuration() {
        return duration;
    }
}
