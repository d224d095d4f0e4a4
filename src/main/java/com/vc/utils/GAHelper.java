/*
 * Sends Google Analytics screen views, events and custom dimensions from one background thread, so
 * callers never block on sending and hits go out in submission order. A shared Tracker is made
 * lazily on first use with the app's tracking id, advertising-id collection, exception reporting
 * and 100 percent sampling. stopTracking shuts the executor down, and the next submission through
 * getExecutor replaces it, so tracking resumes on demand. Events carry the value set through
 * setBuildId.
 */
package com.vc.utils;

import android.util.Pair;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.prilavel.media.R;
import com.vc.data.enums.ServerType;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GAHelper {

    public final static String CATEGORY_LOGIN = "login";
    public final static String CATEGORY_SIGN_UP = "sign_up";
    public final static String CATEGORY_CALL = "call";

    private static final String TAG = "Google Analytics";

    /**
     * Replaced by getExecutor after shutdown, so submissions must go through getExecutor rather
     * than this field.
     */
    private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private static Tracker mTracker;
    /**
     * Value attached to every event; 0 until setBuildId is called.
     */
    private static long mBuildId = 0l;

    /**
     * Sets the screen name on the shared tracker and then sends a screen view. The name stays set
     * on the tracker, so later hits carry it as well. Failures are logged and never leave the
     * worker thread.
     */
    private static class TrackScreenRunnable implements Runnable {
        private final String mScreenName;

        TrackScreenRunnable(String screenName) {
            this.mScreenName = screenName;
        }

        @Override
        public void run() {
            try {
                Tracker tracker = GAHelper.getTracker();
                if (tracker != null) {
                    AppLogger.d(TAG, "Track screen: " + mScreenName);
                    tracker.setScreenName(mScreenName);
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /**
     * Sends one screen-view hit carrying two custom dimensions, each given as a pair of index and
     * value.
     */
    private static class TrackCustomDimensionRunnable implements Runnable {

        private final Pair<Integer, String> mServer;
        private final Pair<Integer, String> mService;

        TrackCustomDimensionRunnable(Pair<Integer, String> server, Pair<Integer, String> service) {
            this.mServer = server;
            this.mService = service;
        }

        @Override
        public void run() {
            try {
                Tracker tracker = GAHelper.getTracker();
                if (tracker != null) {
                    tracker.send(new HitBuilders.ScreenViewBuilder()
                            .setCustomDimension(mServer.first, mServer.second)
                            .setCustomDimension(mService.first, mService.second)
                            .build());
                }
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /**
     * Returns once the hit is queued; the "Tracked" log means queued, not sent.
     */
    public static void trackScreen(String screenName) {
        try {
            Runnable trackScreenRunnable = new TrackScreenRunnable(screenName);
            GAHelper.getExecutor().submit(trackScreenRunnable);
            AppLogger.i(TAG, "Tracked screen " + screenName);
        } catch (Exception e) {
            AppLogger.e(TAG, "Error track screen: " + screenName);
        }
    }

    public static void setBuildId(long buildId) {
        mBuildId = buildId;
    }

    /**
     * Unlike the other tasks, this runnable has no try/catch. Because it goes through submit, any
     * exception is held in the discarded Future instead of reaching the thread.
     */
    public static void sendEvent(final String action, final String category, final String label) {
        AppLogger.i(TAG, "sending GA event:" + action + "; " + category + "; " + label);
        Runnable eventRunnable = new Runnable() {
            @Override
            public void run() {
                getTracker().send(new HitBuilders.EventBuilder().
                        setCategory(category).setAction(action).setLabel(label).setValue(mBuildId).build());
            }
        };
        GAHelper.getExecutor().submit(eventRunnable);
    }

    /**
     * Index 1 carries the server address and index 2 the service label. The label is tc_service
     * for ONLINE_SERVICE servers and corp_service for any other type.
     */
    public static void sendCustomDimensionToAnalytics() {
        String serverIp = LibUtils.getInstance().getServerAddress();
        String serviceDimension;
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE) {
            serviceDimension = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.tc_service);
        } else {
            serviceDimension = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.corp_service);
        }
        AppLogger.i("Google Analytics", "serverIp = " + serverIp + " serviceDimension = " + serviceDimension);
        trackCustomDimensions(
                Pair.create(1, serverIp),
                Pair.create(2, serviceDimension)
        );
    }

    public static void trackCustomDimensions(Pair<Integer, String> server, Pair<Integer, String> service) {
        try {
            Runnable trackCustomDimensionRunnable = new TrackCustomDimensionRunnable(server, service);
            GAHelper.getExecutor().submit(trackCustomDimensionRunnable);
        } catch (Exception ex) {
            AppLogger.printStackTraceI(ex);
        }
    }

    /**
     * shutdown still lets already queued hits run, but refuses new ones until getExecutor makes a
     * replacement.
     */
    public static void stopTracking() {
        AppLogger.d(TAG, "Stop tracking");
        mExecutor.shutdown();
    }

    private static ExecutorService getExecutor() {
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        return mExecutor;
    }

    public static Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GAHelper.createTracker();
        }
        return mTracker;
    }

    private static Tracker createTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(VCEngine.appInfo().getAppCtx());
        Tracker tracker = analytics.newTracker(VCEngine.appInfo().getAppCtx().getString(R.string.ga_tracking_id));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableExceptionReporting(true);
        tracker.setSampleRate(100.0);
        return tracker;
    }
}
