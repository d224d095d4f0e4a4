package com.vc.events;

import com.vc.jnilib.data.LanguageCode;

/**
 * Event to notify that list of supported languages for conference was updated.
 */
public class EventUpdateLanguagesList {
    public final String ConfId;
    public final LanguageCode[] Languages;

    /**
     * The languages array is stored uncopied, and both null and empty arrays pass.
     */
    public EventUpdateLanguagesList(final String confId, final LanguageCode[] languages) {
        ConfId = confId;
        Languages = languages;
    }
}
