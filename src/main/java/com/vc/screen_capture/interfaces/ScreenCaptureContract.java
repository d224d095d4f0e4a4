/*
 * Defines the view/presenter pair for screen capture: the View requests media projection with
 * MEDIA_PROJECTION_REQUEST_CODE, reports the user's confirmation or denial and switches camera
 * use, while Projection builds the capture intent and drives a session through configure, create,
 * open and close, plus screen power locking.
 */
package com.vc.screen_capture.interfaces;

import android.content.Intent;

import androidx.lifecycle.LifecycleObserver;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

public interface ScreenCaptureContract {
    interface View extends LifecycleObserver {
        int MEDIA_PROJECTION_REQUEST_CODE = 1;

        void disableCameraUsage();
        void enableCameraUsage();
        void requestMediaProjection();
        void moveTaskToBack();
        /**
         * Denial has a default, so implementations that do not override it just show a toast with
         * the localized denial string from the application context.
         */
        default void onScreenCapturingDenied() {
            AlertGenerator.showToast(VCEngine.appInfo().getAppCtx().getString(R.string.screen_capture_was_denied));
        }
        void onScreenCapturingConfirmed(int requestCode, int resultCode, Intent data);
        void setPresenter(ScreenCaptureContract.Projection presenter);

        int COLLAPSING_WINDOW_DELAY = 1500;
    }

    interface Projection {
        void setView(ScreenCaptureContract.View view);
        Intent createCaptureIntent();
        /**
         * Takes the same result code and intent that onScreenCapturingConfirmed receives.
         */
        void configureSession(final int resultCode, Intent data);
        void createNewSession();
        void openSession();
        void closeSession();
        void applyScreenPowerLock(boolean frontActivity);
        boolean isIdle();
    }

}
