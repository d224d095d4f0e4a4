/*
 * Immutable summary of a chat's most recent message. The only constructor is private and takes the
 * message type, delivery state and both read states as ints. It converts them through the
 * JniChatTypes lookups, so unknown codes become undefined rather than causing a failure.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.chat.JniChatTypes.DeliveryStatus;
import com.vc.jnilib.chat.JniChatTypes.MessageType;
import com.vc.jnilib.chat.JniChatTypes.ReadStatus;

public class JniLastMessage {
    public final String msgId;
    public final String sender;
    public final String content;

    public final ReadStatus is_read_by_me;
    public final ReadStatus is_read_by_others;
    public final DeliveryStatus is_delivered;
    public final MessageType msgType;
    public final long timestamp;

    /**
     * Argument order differs from field order: msgType comes second, and the three status ints
     * come last, in the order delivered, read by others, read by me.
     */
    private JniLastMessage(String msgId, int msgType, String sender, long timestamp, String content, int is_delivered, int is_read_by_others, int is_read_by_me) {
        this.msgId = msgId;
        this.msgType = MessageType.FromInt(msgType);
        this.sender = sender;
        this.timestamp = timestamp;
        this.content = content;

        this.is_delivered = DeliveryStatus.FromInt(is_delivered);
        this.is_read_by_others = ReadStatus.FromInt(is_read_by_others);
        this.is_read_by_me = ReadStatus.FromInt(is_read_by_me);
    }
}
