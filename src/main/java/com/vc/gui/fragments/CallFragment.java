/*
 * Base for call screens that holds the current call type policy and a camera-permission request.
 * When the user grants the permission, callType switches to VIDEO, VideoDeviceManager is told the
 * camera is allowed, and an EventSetCallMode is posted on the default EventBus; a refusal changes
 * none of these.
 */
package com.vc.gui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.vc.data.enums.CallTypePolicy;
import com.vc.events.EventSetCallMode;
import com.vc.gui.activities.call.Call;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public abstract class CallFragment extends CtlAppStateFragment {
    protected CallTypePolicy callType;
    protected Call activity;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    protected ActivityResultLauncher<String> mVideoPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    if (isGranted) {
                        callType = CallTypePolicy.VIDEO;
                        VideoDeviceManager.Instance().SetCameraPermission(true);
                        EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.AUTO));
                    }
                }
            });

    protected boolean isAudioPolicy()
    {
        return callType == CallTypePolicy.AUDIO;
    }

    public boolean isCameraPermissionGranted() {
        // Any result other than PERMISSION_DENIED counts as granted; the check uses the
        // application context, not the activity.
        return ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED;
    }
}
