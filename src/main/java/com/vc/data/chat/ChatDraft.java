/*
 * Local copy of a chat's draft text, reply target and draft time, loaded from the native chat
 * manager on construction. updateDraft and clear write only to the native side and leave the local
 * fields as they were. updateWithoutJni changes only the local fields, so a caller that needs both
 * sides updated must call both.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatDraft;
import com.vc.jnilib.chat.JniChatManager;

public class ChatDraft
{
    public final String chatId; //don't change on updateWithoutJni()
    private String draftText;
        private String replyMsgId;
        private String originMsgId;
        private long draftTime;

        /**
         * The fields default to empty strings and 0 when the native side has no draft for this
         * chat.
         */
        public ChatDraft(String chatId)
    {
        this.draftText = "";
        this.replyMsgId = "";
        this.originMsgId = "";
        this.draftTime = 0;
        this.chatId = chatId;

        JniChatDraft jniChatDraft = getJniChatDraft();
        if (jniChatDraft != null)
        {
            this.draftText = jniChatDraft.Content;
            this.replyMsgId = jniChatDraft.ReplyMsgId;
            this.originMsgId = jniChatDraft.OriginalMsgId;
            this.draftTime = JniChatManager.GetInstance().GetChatDraftTime(chatId);
        }
    }

        /**
         * Always false unless the new chat API is on. Because && binds tighter than ||, it is
         * otherwise true when a native draft exists and the local text is non-empty, or when the
         * local reply id is non-empty and the draft time is positive. The native draft is queried
         * on every call.
         */
        public boolean isDraftExists()
    {
        if(ChatManagerHelper.isNewChatApi())
        {
            return getJniChatDraft() != null && !draftText.isEmpty() || !replyMsgId.isEmpty() && draftTime > 0;
        }

        return false;
    }

        private JniChatDraft getJniChatDraft()
    {
        return JniChatManager.GetInstance().GetChatDraft(chatId);
    }

        public String getDraftText()
    {
        return draftText;
    }

        public String getReplyMsgId()
    {
        return replyMsgId;
    }

        public String getOriginMsgId()
    {
        return originMsgId;
    }

        public void updateDraft(String draftText, String replyId)
    {
        if(ChatManagerHelper.isNewChatApi()) {
            JniChatManager.GetInstance().UpdateDraft(chatId, new JniChatDraft(draftText, replyId, ""), 0);
        }
    }

        /**
         * Stamps draftTime with the current wall-clock time in milliseconds, so under the new chat
         * API a non-empty reply id alone now satisfies isDraftExists.
         */
        public void updateWithoutJni(String draftText, String replyId)
    {
        this.draftText = draftText;
        this.replyMsgId = replyId;

        draftTime = System.currentTimeMillis();
    }

        public long getDraftTime()
    {
        return draftTime;
    }

        public void clear()
    {
        if(ChatManagerHelper.isNewChatApi()) {
            JniChatManager.GetInstance().UpdateDraft(chatId, new JniChatDraft("", "", ""), 0);
        }
    }
}
