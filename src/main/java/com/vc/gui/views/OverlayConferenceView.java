package com.vc.gui.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.vc.gui.views.opengl.GFXCommonSurface;

/**
 * Floating window that shows the conference video over other apps while the screen is shared.
 */
public class OverlayConferenceView extends FrameLayout {
    private final GFXCommonSurface mSurface;

    public OverlayConferenceView(Context context) {
        super(context);
        mSurface = new GFXCommonSurface(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Stops rendering into the window before it is removed.
     */
    public void onPause() {
        mSurface.DropSource();
    }
}
