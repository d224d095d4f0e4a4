/*
 * Mirrors the input-language event but carries a TranslatorStateResult; the conference id, peer id
 * and language are all stored as final public fields.
 */
package com.vc.events;

import com.vc.data.enums.TranslatorStateResult;

/**
 * Event to notify that entity's output language was changed.
 */
public class EventUpdateOutputLanguage {
    public final String ConfId;
    public final String PeerId;
    public final String Language;
    public final TranslatorStateResult Result;

    /**
     * Arguments map in order to ConfId, PeerId, Language and Result, and none of them is checked.
     */
    public EventUpdateOutputLanguage(final String confId,
                                     final String peerId,
                                     final String language,
                                     final TranslatorStateResult result) {
        ConfId = confId;
        PeerId = peerId;
        Language = language;
        Result = result;
    }
}
