package com.vc.interfaces;

import android.app.Activity;
import android.net.Uri;

import com.vc.gui.fragments.abs.PrilavelLoginFragment;

/**
 * Logic specific to the end application built on this library.
 */
public interface AppCustomizableBehavior {
    /**
     * @return true if the application handled the deep link itself
     */
    boolean handleUrl(Activity context, Uri url);

    /** The application's own login screen, or null for the default one. */
    PrilavelLoginFragment getLoginFragment();

    /** A null sound drops the application's own chat notification sound; none is kept by default. */
    default void setChatNotificationSound(Uri sound) {
    }
}
