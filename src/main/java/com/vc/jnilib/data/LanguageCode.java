/*
 * Holds a language name with its ISO 639-1 and 639-3 codes; the public constructor gives the app's
 * localized originalLanguage string with empty codes.
 */
package com.vc.jnilib.data;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class LanguageCode {
    public final String Language;
    public final String Iso639_1;
    public final String Iso639_3;

    public LanguageCode()
    {
        this.Language = VCEngine.appInfo().getAppCtx().getString(R.string.originalLanguage);
        this.Iso639_1 = "";
        this.Iso639_3 = "";
    }

    private LanguageCode(String language, String iso639_1, String iso639_3)
    {
        this.Language = language;
        this.Iso639_1 = iso639_1;
        this.Iso639_3 = iso639_3;
    }
}
