/*
 * Turns text, drawable resources and drawables into Bitmaps, using the Resources given at
 * construction for display metrics. Text is measured with a TextPaint and drawn over a background
 * colour onto a bitmap sized to the text bounds plus padding. Bitmap-backed drawables are
 * unwrapped; any other drawable is rendered onto a new ARGB_8888 bitmap at its intrinsic size.
 */
package com.vc.utils.graphics.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.vc.app.App;

public class BitmapGenerator {
    private final Resources mResources;

    public BitmapGenerator(Resources res)
    {
        this.mResources=res;
    }

    public Bitmap textToBitmap (String text, float scaleSize, int color, int bgColor, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, float shadowRadius, float shadowDx, float shadowDy, int shadowColor, int maxwidth) {
        TextPaint tp = new TextPaint();
        // A scaleSize above about 4 selects 24dp and one above about 1 selects 22dp; smaller
        // values keep the TextPaint's default size.
        if (scaleSize > 3.999F)
            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, mResources.getDisplayMetrics()));
        else if (scaleSize > 0.999F)
            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, mResources.getDisplayMetrics()));
        tp.setAntiAlias(true);
        tp.setColor(color);
        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        if (maxwidth > 0)
            text = (String)TextUtils.ellipsize(text, tp, maxwidth, TextUtils.TruncateAt.END);
        Rect bounds = new Rect();
        tp.getTextBounds(text, 0, text.length(), bounds);
        // Example: bounds of 100x30 with padding 4, 2, 4, 2 give a 108x34 bitmap.
        int bitmap_width = bounds.width() + paddingLeft + paddingRight;
        int bitmap_height = bounds.height() + paddingTop + paddingBottom;
        ColorDrawable bg = new ColorDrawable(bgColor);
        bg.setBounds(0, 0, bitmap_width, bitmap_height);
        Bitmap myBitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas=new Canvas(myBitmap);
        bg.draw(myCanvas);
        // bounds.top is measured from the baseline and is typically negative, so paddingTop -
        // bounds.top places the baseline so that the glyph tops sit at paddingTop.
        myCanvas.drawText(text, (float)paddingLeft, paddingTop - bounds.top, tp);
        return myBitmap;
    }

    public Bitmap resToBitmap (int resId) {
        return drawableToBitmap(ContextCompat.getDrawable(App.appInfo().getAppCtx(), resId), null);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, null);
    }

    public Bitmap drawableToBitmap(Drawable drawable, int left, int top, int right, int bottom) {
        return drawableToBitmap(drawable, new Rect(left, top, right, bottom));
    }

    public Bitmap drawableToBitmap(Drawable drawable, Rect rect) {
        if (rect != null)
            drawable.setBounds(rect);
        if (drawable instanceof BitmapDrawable) {
            // A bitmap-backed drawable hands back its own bitmap, so in this case the rect only
            // changes the drawable's bounds.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are reset to cover the whole new bitmap, so a rect passed in has no effect on the
        // rendered result.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
