/*
 * Pairs a peer id with an activity type decoded from an integer code; its constructor is private.
 */
package com.vc.jnilib.chat;

public class ChatUserActivity {
    public final String peerId;
    public final JniChatTypes.ActivityType activity;

    private ChatUserActivity(String peerId, int act) {
        this.peerId = peerId;
        this.activity = JniChatTypes.ActivityType.FromInt(act);
    }
}
