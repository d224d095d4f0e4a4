/*
 * A VideoView that draws its children inside an offscreen layer the size of the view. The layer is
 * composited back when drawing finishes. init prepares an anti-aliased paint colored from a chat
 * color, with a DST_IN transfer mode.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class ChatVideoView extends VideoView {

    private Paint paint;
    private Path mask;

    public ChatVideoView(Context context) {
        super(context);
        init();
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                R.color.ChatCloudMeLight));
        // DST_IN keeps the existing pixels only where this paint draws, scaled by the paint's
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With a null paint, saveLayer allocates an offscreen buffer over the view bounds, and the
        // children draw into it.
        int saveCount = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null);
        super.dispatchDraw(canvas);
        // Composites the layer back and also pops any saves made between the two calls.
        canvas.restoreToCount(saveCount);
    }
}
