/*
 * Shows a live back-camera preview as a grid tile and turns taps into take-picture or
 * camera-permission requests. bind registers the holder on EventBus and asks the video device
 * manager for its state, and the resulting sticky state event decides the tile's behaviour. If
 * another capture session or a running back device holds the camera, any preview is unbound and
 * taps show a busy toast. Otherwise the CameraX provider is bound to this holder, whose lifecycle
 * is borrowed from the owner passed in. unBind releases the camera and unregisters, so bind and
 * unBind are meant to be called in pairs.
 */
package com.vc.gui.logic.listview.media_views;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.events.EventOnTakePictureRequest;
import com.vc.events.EventRequestCameraPermission;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.hwlib.video.VideoDeviceType;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraViewHolder extends BaseHolder implements MediaAdapter.IBinding, LifecycleOwner {
    private final PreviewView previewView;
    /**
     * Requested once per holder; the later get() call waits on this same future instead of asking
     * CameraX again.
     */
    private final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    private final LifecycleOwner lifecycleOwner;

    /**
     * Stays null until a free-camera state arrives with permission granted, so every unbindAll
     * call checks it first.
     */
    private ProcessCameraProvider cameraProvider;
    private final VideoDeviceValidator videoDeviceValidator;

    public CameraViewHolder(@NonNull View itemView, LifecycleOwner lifecycleOwner) {
        super(itemView);

        this.lifecycleOwner = lifecycleOwner;

        cameraProviderFuture = ProcessCameraProvider.getInstance(VCEngine.appInfo().getAppCtx());
        previewView = itemView.findViewById(R.id.preview_view);
        videoDeviceValidator = new VideoDeviceValidator();
    }

    @Override
    public void bind(TCFileEntry tcFileEntry) {
        // The guard lets a recycled holder be bound again without registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request the video state explicitly; the result is caught by onEventVideoManagerState
        VideoDeviceManager.Instance().RequestVideoState();
    }

    /**
     * Being sticky, a state event posted before registration is delivered as soon as bind
     * registers, so the tile gets a state even if none is posted afterwards.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManagerState(EventVideoManagerState eventVideoManagerState) {
        boolean hasCamera = false;

        // The camera counts as busy when a capture session is running or the back device reports
        // running; the preview is unbound so this tile does not compete for the camera.
        if (eventVideoManagerState.CaptureSessionRunning ||
                videoDeviceValidator.isBackCameraRunning(eventVideoManagerState.CurrentDevice)) {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
            itemView.findViewById(R.id.clickable_area).setOnClickListener(v -> {
                Toast.makeText(VCEngine.appInfo().getAppCtx(), R.string.camera_busy_message, Toast.LENGTH_LONG).show();
            });
        } else {
            // Permission is checked when the user taps, not when the state arrives, so a
            // permission granted later takes effect without rebinding.
            itemView.findViewById(R.id.clickable_area).setOnClickListener(v -> {
                if (isCameraPermissionGranted()) {
                    EventBus.getDefault().post(new EventOnTakePictureRequest(eventVideoManagerState.VideoEnabled));
                } else {
                    EventBus.getDefault().post(new EventRequestCameraPermission());
                }
            });

            // Without permission no preview is started and the tile stays blank until a later
            // state event finds permission granted.
            if (isCameraPermissionGranted()) {
                try {
                    // get() waits for the provider on the main thread; any failure from get,
                    // hasCamera or binding is only logged, leaving the tile without a preview.
                    cameraProvider = cameraProviderFuture.get();
                    hasCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);

                    bindPreview(cameraProvider);
                } catch (Exception e) {
                    AppLogger.w(CameraViewHolder.class.getSimpleName(), e.getMessage());
                }

                if (hasCamera) {
                    cameraProviderFuture.addListener(() -> {}, ContextCompat.getMainExecutor(VCEngine.appInfo().getAppCtx()));
                }
            }
        }

        // The sticky event is removed after handling so a later registration is not handed this
        // outdated state.
        EventBus.getDefault().removeStickyEvent(eventVideoManagerState);
    }

    /**
     * Binds the back-lens preview with this holder as lifecycle owner, so the preview follows the
     * lifecycle of the owner given to the constructor.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        cameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }

    @Override
    public void unBind() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Delegates to the owner given to the constructor, which lets CameraX stop the preview when
     * that screen's lifecycle ends.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleOwner.getLifecycle();
    }

    private static class VideoDeviceValidator {
        /**
         * True only for a non-null device that is the back camera and currently running.
         */
        public boolean isBackCameraRunning(VideoDevice videoDevice) {
            return videoDevice != null &&
                    videoDevice.GetDeviceType() == VideoDeviceType.BACK &&
                    videoDevice.IsRunning();
        }
    }
}
