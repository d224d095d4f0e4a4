/*
 * Immutable message for one chat's sync state: its id, whether sync is running, and whether it
 * succeeded.
 */
package com.vc.events.chat;

public class EventSyncChatStateChange {
    public final String chatId;
    public final boolean syncRunning;
    public final boolean success;

    public EventSyncChatStateChange(String chatId, boolean syncRunning, boolean success) {
        this.chatId = chatId;
        this.syncRunning = syncRunning;
        this.success = success;
    }
}
