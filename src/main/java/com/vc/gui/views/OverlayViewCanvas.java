/*
 * Records touch strokes and redraws all of them on each invalidate. A touch down starts a new Path
 * and captures a Paint built from the current colour and size configs, and move and up events
 * extend the last path. mPaths and mPaints are parallel lists that onDraw pairs by index, so they
 * must stay the same length. Changing a config affects only strokes started after the change.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vc.gui.logic.OverlayViewCanvasBrushColorConfig;
import com.vc.gui.logic.OverlayViewCanvasBrushSizeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen transparent layer for drawing over a shared screen. Each stroke keeps the brush
 * colour and size chosen when it was drawn.
 */
public class OverlayViewCanvas extends View {
    /**
     * Index i here matches index i in mPaints; onTouchEvent adds to both together and clear
     * empties both together.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private OverlayViewCanvasBrushColorConfig mColorConfig = OverlayViewCanvasBrushColorConfig.BRUSH_1;
    private OverlayViewCanvasBrushSizeConfig mSizeConfig = OverlayViewCanvasBrushSizeConfig.BRUSH_1;

    public OverlayViewCanvas(Context context) {
        super(context);
    }

    public OverlayViewCanvasBrushColorConfig getColorConfig() {
        return mColorConfig;
    }

    public void setColorConfig(OverlayViewCanvasBrushColorConfig colorConfig) {
        mColorConfig = colorConfig;
    }

    public OverlayViewCanvasBrushSizeConfig getSizeConfig() {
        return mSizeConfig;
    }

    public void setSizeConfig(OverlayViewCanvasBrushSizeConfig sizeConfig) {
        mSizeConfig = sizeConfig;
    }

    public void clear() {
        mPaths.clear();
        mPaints.clear();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                mPaths.add(path);
                // The Paint is built now, so a later setColorConfig or setSizeConfig does not
                // change this stroke.
                mPaints.add(createPaint());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Ignores a move or up that has no stroke to extend, for example after clear()
                // runs in the middle of a gesture.
                if (!mPaths.isEmpty())
                    mPaths.get(mPaths.size() - 1).lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, are not consumed and trigger no redraw.
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // getColor yields a colour resource id, which is resolved against the current context.
        paint.setColor(ContextCompat.getColor(getContext(), mColorConfig.getColor()));
        paint.setStrokeWidth(mSizeConfig.getSize());
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }
}
