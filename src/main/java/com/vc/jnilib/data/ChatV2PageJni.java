package com.vc.jnilib.data;

/**
 * A chat page of the old chat API, filled by the engine. A single-recipient page's id is the
 * peer id.
 */
public class ChatV2PageJni {
    private String m_pageId = "";
    private String m_title = "";
    private boolean m_isMultiRecipient;

    public String getPageId() {
        return m_pageId;
    }

    public String getTitle() {
        return m_title;
    }

    public boolean isMultiRecipient() {
        return m_isMultiRecipient;
    }
}
