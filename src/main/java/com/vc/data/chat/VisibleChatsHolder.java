package com.vc.data.chat;

/**
 * Id of the chat the user has open, "" when none is. The chat screen sets it.
 */
public class VisibleChatsHolder {
    private static final VisibleChatsHolder INSTANCE = new VisibleChatsHolder();

    private volatile String mVisibleChatId = "";

    public static VisibleChatsHolder getInstance() {
        return INSTANCE;
    }

    public String getVisibleChatId() {
        return mVisibleChatId;
    }

    public void setVisibleChatId(String chatId) {
        mVisibleChatId = chatId == null ? "" : chatId;
    }

    public boolean chatIsVisible(String chatId) {
        return chatId != null && !chatId.isEmpty() && chatId.equals(mVisibleChatId);
    }
}
