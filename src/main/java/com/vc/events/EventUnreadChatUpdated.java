/*
 * Mutable event holding a chat id, a peer id and a cleared flag, each with its own getter and
 * setter.
 */
package com.vc.events;

public class EventUnreadChatUpdated {

    /**
     * The fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    String chatId;
    String peerId;
    boolean cleared;


    /**
     * The second argument becomes peerId and the third becomes cleared.
     */
    public EventUnreadChatUpdated(final String chatId, final String updatedPeerId, final boolean isCleared) {
        this.chatId = chatId;
        peerId = updatedPeerId;
        cleared = isCleared;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(final String chatId) {
        this.chatId = chatId;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(final String peerId) {
        this.peerId = peerId;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(final boolean cleared) {
        this.cleared = cleared;
    }
}
