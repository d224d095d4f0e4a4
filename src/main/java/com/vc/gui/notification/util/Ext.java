/*
 * Static shortcuts that reach app-wide objects through VCEngine: the application context for
 * strings and resources, the conference manager from the app logic, and the status bar resources
 * from the GUI helper. decodeResource combines two of these by looking up the big icon id and
 * decoding it into a Bitmap.
 */
package com.vc.gui.notification.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.VCEngine;

/**
 * Shortcuts used while building notifications.
 */
public class Ext {

    public static String getString(int resId) {
        return VCEngine.appInfo().getAppCtx().getString(resId);
    }

    public static IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    public static boolean isP2PCall() {
        return getConferenceManager().isP2PCall();
    }

    public static StatusBarResources obtainResource() {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources();
    }

    /**
     * The large notification icon of the given kind.
     */
    public static Bitmap decodeResource(StatusBarResources.StatusBarResource resource) {
        // Decodes a new Bitmap on each call; BitmapFactory.decodeResource returns null when the
        // resource cannot be decoded.
        return BitmapFactory.decodeResource(VCEngine.appInfo().getAppCtx().getResources(), obtainResource().getBigIconId(resource));
    }
}
