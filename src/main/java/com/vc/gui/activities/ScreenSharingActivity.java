/*
 * Starts or ends screen sharing depending on the intent action. onCreate links the shared
 * ScreenCapturePresenter and a ScreenCaptureViewDelegate to each other and registers the delegate
 * as a lifecycle observer. ACTION_START_SHARING makes the delegate request media projection, and
 * the answer returns in onActivityResult. ScreenCaptureService is stopped on denial and again
 * whenever the activity is destroyed.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.screen_capture.ScreenCaptureViewDelegate;

public class ScreenSharingActivity extends AppCompatActivity {

    /**
     * Built with this activity in a field initializer, so it exists before onCreate runs.
     */
    private final ScreenCaptureViewDelegate mScreenCaptureView = new ScreenCaptureViewDelegate(this);
    private ScreenCapturePresenter mScreenCapturePresenter;

    public static String ACTION_START_SHARING="ACTION_START_SHARING";
    public static String ACTION_STOP_SHARING="ACTION_STOP_SHARING";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureScreenCapture();
        // The launching intent must carry an action; an action other than these two constants
        // leaves the activity open with nothing requested.
        if (getIntent().getAction().equals(ACTION_START_SHARING)) {
            mScreenCaptureView.requestMediaProjection();
        } else if (getIntent().getAction().equals(ACTION_STOP_SHARING)) {
            // The stop action only returns to the call screen, chosen by whether the conference is
            // a group call; the service itself stops in onDestroy.
            VCEngine.appInfo().getGuiHelper().getOverlayViewManager().redirectToCallActivity(VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall());
        }
    }

    private void configureScreenCapture() {
        mScreenCapturePresenter = ScreenCapturePresenter.getInstance();
        applyScreenCaptureContract();
        getLifecycle().addObserver(mScreenCaptureView);
    }

    private void applyScreenCaptureContract() {
        mScreenCapturePresenter.setView(mScreenCaptureView);
        mScreenCaptureView.setPresenter(mScreenCapturePresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the media projection request code
        if (requestCode != 1) return;

        // On refusal the capture service is stopped, the delegate is told, and the activity
        // closes.
        if (resultCode != RESULT_OK) {
            VCEngine.appInfo().getAppCtx().stopService(new Intent(VCEngine.appInfo().getAppCtx(), ScreenCaptureService.class));
            mScreenCaptureView.onScreenCapturingDenied();
            finish();
            return;
        }

        mScreenCaptureView.onScreenCapturingConfirmed(requestCode, resultCode, data);

        AlertGenerator.showToast(getString(R.string.video_is_paused_during_screen_sharing));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VCEngine.appInfo().getAppCtx().stopService(new Intent(VCEngine.appInfo().getAppCtx(), ScreenCaptureService.class));
    }
}
