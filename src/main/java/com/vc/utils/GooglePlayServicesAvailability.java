/*
 * Checks whether Google Play services are usable. When an activity is supplied and the problem is
 * one the user can resolve, it shows the library's resolution dialog over that activity. The
 * activity is held only while the dialog is shown; the dismiss listener clears it.
 */
package com.vc.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class GooglePlayServicesAvailability {
    private static final String TAG = GooglePlayServicesAvailability.class.getSimpleName();

    /**
     * Request code for auto Google Play Services error resolution.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1;

    private Activity activityReference;

    /**
     * Returns true only for ConnectionResult.SUCCESS. withToast only controls the error log line.
     * With a null activity, or an error the user cannot resolve, it simply returns false.
     */
    public boolean check(@Nullable Activity activity, boolean withToast) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(VCEngine.appInfo().getAppCtx());
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else if (withToast) {
            AppLogger.e(GooglePlayServicesAvailability.class.getSimpleName(), "Google Services Are Not Available");
        }
        if (null != activity) {
            if (googleAPI.isUserResolvableError(result)) {
                activityReference = activity;
                showErrorDialog(googleAPI, result);
            }
        }
        return false;
    }

    private void showErrorDialog(GoogleApiAvailability googleAPI, int result) {
        try {
            // The request code comes back to the activity's onActivityResult. A RuntimeException
            // here, including one caused by a null dialog, is logged rather than thrown.
            Dialog errorDialog = googleAPI.getErrorDialog(activityReference, result, PLAY_SERVICES_RESOLUTION_REQUEST);
            errorDialog.setOnDismissListener(dialog -> activityReference = null);
            errorDialog.show();
        } catch (RuntimeException e) {
            AppLogger.e(TAG, "RuntimeException in showErrorDialog()", e);
        }
    }


}
