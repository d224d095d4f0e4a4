package com.vc.events;

/**
 * Event to launch host intent and select file.
 */
public class EventRequestSelectFile {
    public final String chatId;
    public final boolean inGallery;

    /**
     * The select flag becomes inGallery and userChatId becomes chatId; both are fixed afterwards.
     */
    public EventRequestSelectFile(String userChatId, boolean select) {
        chatId = userChatId;
        inGallery = select;
    }
}
