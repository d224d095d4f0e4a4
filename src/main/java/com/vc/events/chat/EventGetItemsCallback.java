/*
 * Event bundling a chat id, a list of JniChatItem and a sync status, built either from a native
 * array or from an existing list. The array constructor reverses the items and keeps the given
 * status, while the list constructor keeps their order and sets the status to synced.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class EventGetItemsCallback {
    public final String ChatId;
    public final ArrayList<JniChatItem> items;
    public final JniChatTypes.SyncStatus Status;

    public EventGetItemsCallback(String chatId, JniChatItem[] items, JniChatTypes.SyncStatus status) {
        // Copying into a fresh ArrayList keeps the reverse from writing through to the caller's
        // array; for example, [a, b, c] becomes [c, b, a].
        this.items = new ArrayList<>(Arrays.asList(items));
        Collections.reverse(this.items);
        this.Status = status;
        this.ChatId = chatId;
    }

    public EventGetItemsCallback(String chatId, ArrayList<JniChatItem> items) {
        this.items = new ArrayList<>(items);
        this.Status = JniChatTypes.SyncStatus.synced;
        this.ChatId = chatId;
    }
}
