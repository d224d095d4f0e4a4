package com.vc.utils.db;

import android.content.Context;

/**
 * The local database of chat messages not yet sent.
 */
public class UnsentChatMessagesManager {
    private static final String DB_NAME = "unsent_chat_messages.db";

    private final Context mContext;

    public UnsentChatMessagesManager(Context context) {
        mContext = context;
    }

    public boolean deleteDataBase() {
        return mContext.deleteDatabase(DB_NAME);
    }
}
