package com.vc.jnilib.convention;

/**
 * Callback called by the native library when a peer sends a remote command.
 */
public interface ICommandCallback {
    void OnCommandExpertMode(String fromPeerId, boolean enable);

    void OnCommandRotate(String fromPeerId, int angle);

    void OnCommandCameraFlash(String fromPeerId, boolean enable);

    void OnCommandShowTarget(String fromPeerId, int centerX, int centerY);
}
