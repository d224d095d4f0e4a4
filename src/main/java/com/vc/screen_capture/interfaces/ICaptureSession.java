package com.vc.screen_capture.interfaces;

import android.content.Intent;

/**
 * A screen capture session: the projection permission result, then the capture service binding.
 */
public interface ICaptureSession {
    void configure(int resultCode, Intent resultData);

    void bindService();

    void unbindService();
}
