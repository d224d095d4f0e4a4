/*
 * Activity that makes sure the microphone, and for video calls also the camera, are granted before
 * it places a call to the peer in its PEER_ID extra. onCreateImpl collects whichever of these are
 * denied and requests them in one batch, or calls at once if none is missing.
 * onRequestPermissionsResult reports each grant to the audio or video device manager and then
 * places the call whatever the outcome. makeCall hands off to ContactActions.makeCallConfirm and
 * finishes the activity.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends TCBaseActivity {

    public static final String PEER_ID = "peerID";
    public static final String IS_AUDIO_CALL = "audioCall";
    /**
     * Request code that onRequestPermissionsResult matches; results arriving with any other code
     * are ignored.
     */
    private static final int REPEATED_AUDIO_REQUEST = 5533;

    boolean isAudioCall;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        if (!isNeedCheckPermission()) {
            makeCall();
            return;
        }

        String permission;
        isAudioCall = getIntent().getBooleanExtra(IS_AUDIO_CALL, false);
        List<String> permissionsList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            permission = Manifest.permission.RECORD_AUDIO;
            permissionsList.add(permission);
        }

        // CAMERA is requested only for video calls, that is, when IS_AUDIO_CALL is false or
        // absent.
        if ((ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) && (!isAudioCall)) {
            permission = Manifest.permission.CAMERA;
            permissionsList.add(permission);
        }

        if (!permissionsList.isEmpty()) {
            String[] arr = new String[permissionsList.size()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = permissionsList.get(i);
            }
            ActivityCompat.requestPermissions(this, arr, REPEATED_AUDIO_REQUEST);
        } else {
            makeCall();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array, which Android delivers when the request was interrupted,
        // still leads to the call.
        if (permissions.length == 0) {
            makeCall();
            return;
        }

        switch (requestCode) {
            case REPEATED_AUDIO_REQUEST: {
                for (int i = 0; i < grantResults.length; i++) {
                    // Only granted entries are reported; denied ones are skipped without any
                    // notice.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                            PrilavelAudioManager.Instance().RecordPermissionGranted(true);
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            VideoDeviceManager.Instance().SetCameraPermission(true);
                        }
                    }
                }
                // The call is placed even when a permission was denied.
                makeCall();
            }
            break;

        }
    }

    private void makeCall() {
        ContactActions.makeCallConfirm(VCEngine.appInfo().getAppCtx(), getIntent().getStringExtra(PEER_ID), isAudioCall, true);
        finish();
    }

    /**
     * Returns true here; a subclass that returns false skips all permission checks and calls
     * straight away.
     */
    public boolean isNeedCheckPermission() {
        return true;
    }
}
