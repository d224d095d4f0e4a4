/*
 * Carries an instance and its role-inquiry answer; getInvitationResult reduces that answer to a
 * boolean.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniRoleInquiryAnswer;

public class EventOnPodiumInvitationResult {

    private final InstanceInfo info;
    private final JniRoleInquiryAnswer answer;

    public EventOnPodiumInvitationResult(final InstanceInfo info, final JniRoleInquiryAnswer answer) {
        this.info = info;
        this.answer = answer;
    }

    public InstanceInfo getInfo() {
        return info;
    }

    public JniRoleInquiryAnswer getAnswer(){
        return answer;
    }

    /**
     * True only for RIA_POSITIVE; any other answer, and a null answer, yields false without
     * throwing.
     */
    public boolean getInvitationResult() {
        return this.answer == JniRoleInquiryAnswer.RIA_POSITIVE;
    }
}
