package com.vc.gui.logic.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.io.InputStream;
import java.util.Locale;

/**
 * Creates, rotates and scales bitmaps for chat attachments and previews.
 */
public class BitmapCreator {
    private static final String TAG = BitmapCreator.class.getSimpleName();
    private static final int FILE_PREVIEW_SIDE_PX = 96;

    /**
     * A square tile with the file extension written on it.
     */
    public static Bitmap createFilePreviewBitmap(String ext) {
        Bitmap bitmap = Bitmap.createBitmap(FILE_PREVIEW_SIDE_PX, FILE_PREVIEW_SIDE_PX, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x45, 0x7B, 0xC9));
        float radius = FILE_PREVIEW_SIDE_PX / 8f;
        canvas.drawRoundRect(new RectF(0, 0, FILE_PREVIEW_SIDE_PX, FILE_PREVIEW_SIDE_PX), radius, radius, paint);
        String text = ext == null ? "" : ext.toUpperCase(Locale.ROOT);
        if (text.length() > 4) {
            text = text.substring(0, 4);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(FILE_PREVIEW_SIDE_PX / 4f);
        float baseline = FILE_PREVIEW_SIDE_PX / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, FILE_PREVIEW_SIDE_PX / 2f, baseline, paint);
        return bitmap;
    }

    /**
     * Draws any drawable into a bitmap of its intrinsic size (1 px where it has none).
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the entry from its content uri, or from its path when the uri cannot be read.
     * Returns null when neither can be decoded.
     */
    public static Bitmap getBitmapFromEntry(TCMediaEntry entry) {
        if (entry.uri != null) {
            try (InputStream stream = VCEngine.appInfo().getAppCtx().getContentResolver().openInputStream(entry.uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                AppLogger.w(TAG, "Can't read " + entry.uri);
            }
        }
        return entry.path != null ? BitmapFactory.decodeFile(entry.path) : null;
    }

    public static Bitmap getRotatedBimap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The divisor that brings the shorter side to minSide, e.g. 600x900 with 300 gives 2.
     */
    public static float getScaleForMinSide(int minSide, int width, int height) {
        return (float) Math.min(width, height) / minSide;
    }

    /**
     * Scales down so the longer side is at most maxSide; smaller bitmaps are returned as they are.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
