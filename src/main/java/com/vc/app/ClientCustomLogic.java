package com.vc.app;

import android.net.Uri;

import com.vc.data.enums.WebActions;
import com.vc.model.AppCustomLogic;

/**
 * This client's deep-link logic: links of its own scheme, "prilavel:action/id".
 */
public class ClientCustomLogic extends AppCustomLogic {
    public static final String SCHEME = "prilavel";

    /** Only the links whose command is one of WebActions'; the engine takes the rest ("prilavel:id&do=chat"). */
    @Override
    protected boolean isNeedHandle(Uri url) {
        return SCHEME.equalsIgnoreCase(url.getScheme())
                && WebActions.getWebActionCommand(url.getSchemeSpecificPart(), true).first != WebActions.NONE;
    }
}
