/*
 * Reports a language change for one peer in one conference together with an
 * UpdateConfLanguageResult; all four fields are final and public.
 */
package com.vc.events;

import com.vc.data.enums.UpdateConfLanguageResult;

/**
 * Event to notify that entity's input language was changed.
 */
public class EventUpdateInputLanguage {
    public final String ConfId;
    public final String PeerId;
    public final String Language;
    public final UpdateConfLanguageResult Result;

    /**
     * Arguments map in order to ConfId, PeerId, Language and Result, and none of them is checked.
     */
    public EventUpdateInputLanguage(final String confId,
                                    final String peerId,
                                    final String language,
                                    final UpdateConfLanguageResult result) {
        ConfId = confId;
        PeerId = peerId;
        Language = language;
        Result = result;
    }
}
