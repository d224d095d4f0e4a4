/*
 * Immutable chat draft holding content plus reply and original message ids; DraftEvent names four
 * events related to drafts.
 */
package com.vc.jnilib.chat;

public class JniChatDraft {
    enum DraftEvent {
        user_input, chat_focus_shift, window_focus_shift, application_shutdown
    }
    public JniChatDraft(String content, String reply_msg_id, String original_message_id) {
        Content = content;
        ReplyMsgId = reply_msg_id;
        OriginalMsgId = original_message_id;
    }
    public final String Content;
    public final String ReplyMsgId;
    public final String OriginalMsgId;

}
