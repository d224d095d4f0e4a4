/*
 * Activity-side half of the capture contract. requestMediaProjection creates a session and opens
 * the system consent screen; the host activity must pass the result to onScreenCapturingConfirmed.
 * That method stores the result, switches the video device into screen-sharing mode and then opens
 * the session. As a lifecycle observer it drops the activity on destroy, so the delayed
 * moveTaskToBack becomes a no-op.
 */
package com.vc.screen_capture;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.screen_capture.interfaces.ScreenCaptureContract;

public class ScreenCaptureViewDelegate implements ScreenCaptureContract.View, DefaultLifecycleObserver {
    private static final int REQUEST_CODE_MEDIA_PROJECTION = 1;
    private Activity mActivity;
    private ScreenCaptureContract.Projection mPresenter;

    public ScreenCaptureViewDelegate(Activity activityRef) {
        mActivity = activityRef;
    }

    @Override
    public void setPresenter(@NonNull ScreenCaptureContract.Projection projection) {
        mPresenter = projection;
    }

    private ScreenCaptureContract.Projection getPresenter() {
        // Every contract call except setPresenter fails until a presenter is set.
        if (null == mPresenter) throw new IllegalStateException("You must set a presenter!");
        return mPresenter;
    }

    @Override
    public void requestMediaProjection() {
        getPresenter().createNewSession();
        // The consent result comes back through the activity's onActivityResult with request code
        // 1, and the activity forwards it here.
        mActivity.startActivityForResult(getPresenter().createCaptureIntent(), REQUEST_CODE_MEDIA_PROJECTION);
    }

    @Override
    public void onScreenCapturingConfirmed(int requestCode, int resultCode, Intent resultData) {
        // requestCode is not checked here, so the caller must forward only the result for
        // REQUEST_CODE_MEDIA_PROJECTION.
        getPresenter().configureSession(resultCode, resultData);
        disableCameraUsage();
        getPresenter().openSession();
    }

    @Override
    public void disableCameraUsage() {
        VideoDeviceManager.Instance().SetScreenSharingMode(true);
    }

    @Override
    public void enableCameraUsage() {
        VideoDeviceManager.Instance().SetScreenSharingMode(false);
    }

    @Override
    public void moveTaskToBack() {
        // Waits 1500 ms, and the activity may be destroyed in that time, hence the null check.
        VCEngine.getHandler().postDelayed(()->{
            if (mActivity != null) mActivity.moveTaskToBack(true);
        }, 1500);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        clearActivityReference();
    }

    void clearActivityReference() {
        mActivity = null;
    }
}
