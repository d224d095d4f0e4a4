package com.vc.utils.network;

import android.content.Context;

import com.vc.utils.log.AppLogger;

/**
 * Stand-in for the Facebook sign-in and app-request service: the base wrapper works without the
 * Facebook SDK, so it has no app requests to process. The last wrapper created is the instance.
 */
public class FacebookWrapperBase {
    private static final String TAG = "FacebookWrapperBase";
    private static FacebookWrapperBase sInstance;

    public FacebookWrapperBase() {
        sInstance = this;
    }

    public static synchronized FacebookWrapperBase GetInstance() {
        if (sInstance == null) sInstance = new FacebookWrapperBase();
        return sInstance;
    }

    public void init(Context context) {
        AppLogger.i(TAG, "Facebook SDK is not included");
    }

    /** Handles pending Facebook app requests after delayMs; the base wrapper has none. */
    public void processFbAppRequests(int delayMs) {
    }
}
