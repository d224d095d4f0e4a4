package com.vc.jnilib.chat;

/**
 * Who added or removed whom.
 */
public class JniChatParticipantAction extends JniExtInfo {
    public String admin;
    public String participant;
}
