package com.vc.gui.views.zoom_image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose matrix is driven by a ZoomImageAttacher. A new image resets the zoom.
 */
public class ZoomImageView extends AppCompatImageView {
    ZoomImageAttacher mAttacher;

    public ZoomImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null)
            mAttacher.update(mAttacher.mZoomEnabled);
    }
}
