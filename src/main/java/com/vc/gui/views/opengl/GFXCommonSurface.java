/*
 * A video surface of the common window type that shows one source at a time: nothing, a user
 * chosen by peer id, or a camera chosen by device id. DropSource and the SetSource methods store
 * the source and text in fields and push them to native code at once. surfaceCreated replays those
 * fields into native code after preparing the common window, so a source chosen before the surface
 * exists still takes effect. The native window is torn down only after the base class has reported
 * the surface destroyed.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/*
 * Common surface can have three sources:
 * 1. Not set,
 * 2. User
 * 3. Camera
 */
public class GFXCommonSurface extends GFXSurface {
    @SuppressWarnings("unused")
    private static final String TAG = GFXCommonSurface.class.getSimpleName();

    /**
     * Source codes passed to SurfaceSetSource; the native side receives them as plain ints.
     */
    private static final int SOURCE_NOTSET       = 0;
    private static final int SOURCE_USER         = 1;
    private static final int SOURCE_CAMERA       = 2;

    // Fields
    private String mText = null;
    private int mSource = SOURCE_NOTSET;

    // Native methods
    private native void PrepareCommonWindow(int surfaceId);
    private native void DestroyCommonWindow(int surfaceId);
    private native void SurfaceSetText(int surfaceId, String text);
    private native void SurfaceSetSource(int surfaceId, int mode);


    /**
     * Inherited constructor
     * @param context - context
     */
    public GFXCommonSurface(Context context) {
        super(context);
        mWindowType = COMMON_WINDOW;
    }

    /**
     * Inherited constructor
     * @param context - context
     * @param attrs - javaAttrs
     */
    public GFXCommonSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowType = COMMON_WINDOW;
    }

    // Public methods
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The common window is prepared, and the stored text and source are applied, before the
        // base class hands the Surface to native code.
        PrepareCommonWindow(mSurfaceId);
        SurfaceSetText(mSurfaceId, mText);
        SurfaceSetSource(mSurfaceId, mSource);
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        DestroyCommonWindow(mSurfaceId);
    }

    public void DropSource() {
        mSource = SOURCE_NOTSET;
        SurfaceSetSource(mSurfaceId, SOURCE_NOTSET);
    }

    public void SetSourceUser(String peerId) {
        mSource = SOURCE_USER;
        mText = peerId;
        SurfaceSetText(mSurfaceId, peerId);
        SurfaceSetSource(mSurfaceId, SOURCE_USER);
    }

    public void SetSourceCamera(String devId) {
        mSource = SOURCE_CAMERA;
        mText = devId;
        SurfaceSetText(mSurfaceId, devId);
        SurfaceSetSource(mSurfaceId, SOURCE_CAMERA);
    }

}
