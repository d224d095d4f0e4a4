package com.vc.app;

import android.net.Uri;

import com.vc.model.AppCustomLogic;

/**
 * This client's deep-link logic: links of its own scheme, "prilavel:action/id".
 */
public class ClientCustomLogic extends AppCustomLogic {
    public static final String SCHEME = "prilavel";

    @Override
    protected boolean isNeedHandle(Uri url) {
        return SCHEME.equalsIgnoreCase(url.getScheme());
    }
}
