package com.vc.gui.patterns

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine

/**
 * Get background pattern for chat
 *
 * @param width Pattern background width
 * @param height Pattern background height
 */
class PatternBackground(private val width: Int, private val height: Int) {
    private var horizontalPatterns = 1
    private var verticalPatterns = 1

    /**
     * Generate background
     *
     * @param isForAudioCall - flag choose background image
     */
    fun get(isForAudioCall: Boolean): BitmapDrawable? {
        // A zero size would make createBitmap in the crop step throw, so nothing is drawn.
        if (width == 0 || height == 0) {
            return null
        }
        val drawableSrc = getDrawableSource(isForAudioCall) ?: return null
        // Sets the tile counts that createBitmap and drawDrawableOnCanvas read, so it must run
        // first.
        calculatePatterns(drawableSrc)
        val bitmap = createBitmap(drawableSrc)
        drawDrawableOnCanvas(drawableSrc, bitmap)
        val drawable = BitmapDrawable(VCEngine.appInfo().appCtx.resources, bitmap)
        return getCroppedBitmapDrawable(drawable, VCEngine.appInfo().appCtx)
    }

    /**
     * Get source drawable for selected pattern
     *
     * @param isForAudioCall - flag choose type of pattern (light or dark)
     *
     * @return source drawable
     */
    private fun getDrawableSource(isForAudioCall: Boolean): Drawable? {
        // Audio calls always use the dark pattern. Otherwise the dark pattern is used only when
        // the saved theme is exactly "THEME_DARK".
        val context = VCEngine.appInfo().appCtx ?: return null
        val drawable: Drawable? = if (isForAudioCall) {
            ContextCompat.getDrawable(context, R.drawable.chat_background_pattern_dark)
        } else {
            if (PreferencesManager(context).getSavedTheme(true) == "THEME_DARK") {
                ContextCompat.getDrawable(context, R.drawable.chat_background_pattern_dark)
            } else {
                ContextCompat.getDrawable(context, R.drawable.chat_background_pattern_light)
            }
        }

        return drawable
    }

    /**
     * Calculate optimal number of horizontal and vertical patterns to fit the size of the container
     */
    private fun calculatePatterns(drawable: Drawable) {
        // The +1 covers the leftover strip. For example, width 1080 with a 500 px tile gives 3
        // tiles (1500 px), trimmed back to 1080 later.
        horizontalPatterns = width / drawable.intrinsicWidth + 1
        verticalPatterns = height / drawable.intrinsicHeight + 1
    }

    private fun createBitmap(drawable: Drawable): Bitmap {
        return Bitmap.createBitmap((drawable.intrinsicWidth * horizontalPatterns), (drawable.intrinsicHeight * verticalPatterns), Bitmap.Config.ARGB_8888)
    }

    /**
     * Create an image pattern on the canvas
     */
    private fun drawDrawableOnCanvas(drawable: Drawable, bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        for (i in 0 until horizontalPatterns) {
            for (j in 0 until verticalPatterns) {
                // Tiles are laid edge to edge from the top-left, each at its intrinsic size.
                drawable.setBounds(
                    i * drawable.intrinsicWidth,
                    j * drawable.intrinsicHeight,
                    i * drawable.intrinsicWidth + drawable.intrinsicWidth,
                    j * drawable.intrinsicHeight + drawable.intrinsicHeight
                )
                drawable.draw(canvas)
            }
        }
    }

    /**
     * Get bitmap with required size
     *
     * @return BitmapDrawable with pattern image
     */
    private fun getCroppedBitmapDrawable(drawable: BitmapDrawable, context: Context): BitmapDrawable {
        val originalBitmap = drawable.bitmap
        val croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(croppedBitmap)
        // Drawing at the origin keeps the top-left area. Tile overflow on the right and bottom is
        // dropped.
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)
        return BitmapDrawable(context.resources, croppedBitmap)
    }
}
