package com.vc.events;

import android.graphics.Bitmap;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;

/**
 *  Event for role related UI notifications. This event includes information for inquiring role from operator,
 *  notifications when roles are revoked, granted or role inquiry is answered positively or negatively.
 */
public class EventRole {

    /**
     * Information about instance. Includes peer and instance IDs.
     */
    public final InstanceInfo Info;

    /**
     * Participant's role
     */
    public final JniParticipantRole Role;

    /**
     * Was role inquiry answered positively or negatively. Or was role granted or revoked.
     */
    public final JniRoleEventType EventType;

    /**
     * Answer for role inquiry.
     */
    public final JniRoleInquiryAnswer InquiryAnswer;

    /**
     * Participant's avatar.
     */
    public final Bitmap Image;

    /**
     * All five values are stored unchecked and may be null. Image holds the caller's Bitmap itself
     * rather than a copy, so recycling or changing it elsewhere affects every receiver.
     */
    public EventRole(InstanceInfo info,
                     JniParticipantRole role,
                     JniRoleEventType eventType,
                     JniRoleInquiryAnswer inquiryAnswer,
                     Bitmap bmp) {
        Info = info;
        Role = role;
        EventType = eventType;
        InquiryAnswer = inquiryAnswer;
        Image = bmp;
    }
}
